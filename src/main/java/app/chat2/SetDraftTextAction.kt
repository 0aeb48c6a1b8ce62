/*
 * Writes each string it receives into the view model's title LiveData.
 */
package app.chat2

class SetDraftTextAction(private val fragment: ConsultationFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.viewModel.titleLiveData.value = value
    }
}
