/*
 * Wraps a no-argument action; invoking the wrapper runs that action once.
 */
package ui.ktg.search

internal class ForwardingAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
