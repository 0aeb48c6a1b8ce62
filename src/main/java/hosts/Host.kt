/*
 * Host declares no members of its own; only the nested Listener carries a contract.
 */
package hosts

import events.Event

/** A screen host; its [Listener] gets the host's events and names the screen. */
interface Host {
    interface Listener {
        fun onEvent(event: Event)
        val title: String
        val subtitle: String
    }
}
