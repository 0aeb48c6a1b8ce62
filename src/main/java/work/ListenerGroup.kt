/*
 * Declares two read-only properties; how listeners receive the state is up to implementers.
 */
package work

/** Something whose listeners are told its state on the main thread. */
interface ListenerGroup {
    val listeners: List<*>
    val state: Any?
}
