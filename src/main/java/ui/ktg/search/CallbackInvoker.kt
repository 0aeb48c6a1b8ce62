/*
 * Wraps a no-argument callback so calling the wrapper runs it.
 */
package ui.ktg.search

internal class CallbackInvoker(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
