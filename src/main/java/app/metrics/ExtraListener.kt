/*
 * A one-method callback whose call carries no arguments.
 */
package app.metrics

/** Listener of a firmware update's progress (session.extraListeners, told by ListenerBroadcast). */
interface ExtraListener {
    fun notifyListener()
}
