/*
 * Click callback that sets the view model's canProceed state to false.
 */
package app.consultation.detail

class OkayClickAction(private val fragment: CreateConsultationDetailFragment) :
    Function0<Unit> {
    override operator fun invoke() {
        fragment.viewModel.getCanProceed().value = false
    }
}
