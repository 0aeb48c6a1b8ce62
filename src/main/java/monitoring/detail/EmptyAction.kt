/*
 * A shared no-op callback for places that need a () -> Unit.
 */
package monitoring.detail

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
