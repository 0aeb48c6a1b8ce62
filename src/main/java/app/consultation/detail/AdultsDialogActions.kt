/*
 * Two callbacks for the adults-only dialog, each writing false into the view model's flag to hide
 * it.
 */
package app.consultation.detail

/** Cancel of the adults-only dialog: hides it and stays on the form. */
class AdultsDialogCancelAction(private val fragment: CreateConsultationDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.getShowAdultDialog().value = false
    }
}

/** Action of the adults-only dialog: hides it and opens the profile list to book for someone else. */
class AdultsDialogConfirmAction(private val fragment: CreateConsultationDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.getShowAdultDialog().value = false
        // The flag is cleared first, so the dialog is gone before the sheet closes.
        fragment.viewModel.closeBottomSheet()
    }
}
