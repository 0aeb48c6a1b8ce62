/*
 * Callback that shows the CloseExamination dialog by setting the dialog state.
 */
package app.lanvoto

internal class ShowCloseDialogRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.viewModel.setDialogState(LanvotoDialogState.CloseExamination)
}
