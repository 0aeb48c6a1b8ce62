/*
 * A single callback that receives an untyped state, which may be null.
 */
package work

/** Told the state of the group it listens to. */
interface StateListener {
    fun onState(state: Any?)
}
