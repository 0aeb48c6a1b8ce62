package app.dispatch2

import app.metrics.MainThread
import work.ListenerGroup
import work.StateListener

/** A main-thread action that tells a group's listeners its state; [viewType] names the call site. */
class CallbackDispatcher(
    val target: Any,
    val viewType: Int
): MainThread.Action
{

    // Notifies every listener, in list order, with the group's current state.
    override fun execute() {
        target as ListenerGroup
        (target.listeners as ArrayList<StateListener>).forEach { it.onState(target.state) }
    }
}
