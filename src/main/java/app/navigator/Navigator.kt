/*
 * StateListener's default handleStateChange runs onStateChanged synchronously and then completes
 * the change. Implementers override only onStateChanged and must finish their work before it
 * returns.
 */
package app.navigator

import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.StateChanger

/** Navigation callbacks of the app's own backstacks. */
object Navigator {
    /** A state changer that applies each change at once and completes it. */
    interface StateListener : StateChanger {
        fun onStateChanged(stateChange: StateChange)

        override fun handleStateChange(stateChange: StateChange, completionCallback: StateChanger.Callback) {
            onStateChanged(stateChange)
            completionCallback.stateChangeComplete()
        }
    }
}
