/*
 * Closes the fragment's bottom sheet back stack and leaves the view model state untouched.
 */
package app.consultation.ui



class ResetStateAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        val bottomSheet = fragment.bottomSheetBackstack
        bottomSheet.close()
    }
}
