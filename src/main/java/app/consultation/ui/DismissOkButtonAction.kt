/*
 * Clears the already-created dialog flag; OversizeDialogButtons runs this on tap.
 */
package app.consultation.ui

class DismissOkButtonAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.isAlreadyCreatedDialogVisible.value = false
    }
}
