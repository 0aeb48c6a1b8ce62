/*
 * Hides the oversize dialog by clearing its visibility flag in the view model.
 */
package app.consultation.ui

class DismissOversizeDialogAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.isOversizeDialogVisible.value = false
    }
}
