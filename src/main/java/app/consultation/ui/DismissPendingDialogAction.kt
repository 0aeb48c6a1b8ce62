/*
 * Clears the already-created dialog flag, the same write DismissOkButtonAction makes.
 */
package app.consultation.ui

class DismissPendingDialogAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.isAlreadyCreatedDialogVisible.value = false
    }
}
