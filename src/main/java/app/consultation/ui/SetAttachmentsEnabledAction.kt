/*
 * Stores the form's attachments toggle in the view model's isAttachmentsEnabled.
 */
package app.consultation.ui

class SetAttachmentsEnabledAction constructor(private val fragment: LanleNorFragment) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        fragment.viewModel.isAttachmentsEnabled.value = booleanValue
    }
}
