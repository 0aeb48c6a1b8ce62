/*
 * Ends the call by starting the timeout, calling release(), then finishHost().
 */
package app.call

internal val endCallAction2: VideoRoomFragment.() -> Unit = {
    startCallTimeout()
    release()
    finishHost()
}
