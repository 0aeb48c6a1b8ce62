/*
 * Raises the flag that shows the oversize dialog.
 */
package app.consultation.ui

class ShowOversizeAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.isOversizeDialogVisible.value = true
    }
}
