/*
 * Calls release on the fragment, then finishes its host.
 */
package app.call

internal class RefreshAction(private val viewModel: CallFragment) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        viewModel.release()
        viewModel.finishHost()
    }
}
