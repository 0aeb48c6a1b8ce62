/*
 * Stores the form's privacy consent toggle in the view model's isPrivacyAccepted.
 */
package app.consultation.ui

class SetPrivacyAcceptedAction constructor(private val fragment: LanleNorFragment) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        fragment.viewModel.isPrivacyAccepted.value = booleanValue
    }
}
