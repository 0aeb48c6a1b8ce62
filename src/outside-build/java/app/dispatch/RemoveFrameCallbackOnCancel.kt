/*
 * On cancellation, removes the posted runnable from the dispatcher's handler so it never runs; the
 * cause is ignored.
 */
package app.dispatch

internal class RemoveFrameCallbackOnCancel(
    private val dispatcher: HandlerDispatcher,
    private val callback: Runnable,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        dispatcher.handler.removeCallbacks(callback)
    }
}
