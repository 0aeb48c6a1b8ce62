package app.consultation.detail

/**
 * Coroutine logic for [CommercialCreateConsultationDetailViewModel.fetchAgreements].
 */
class FetchAgreementsCoroutine(
    private val viewModel: CommercialCreateConsultationDetailViewModel
) {
    suspend fun run() {
        try {
            val response = viewModel.dataRepository.getAgreements(viewModel.key.doctor.doctorId)
            // Every agreement starts unchecked, and a null fullTitle gives an empty title and
            // snippet.
            viewModel.items.value = response
                .map {
                    val fullTitle = it.fullTitle
                    AgreementItem(
                        id = it.agreementId,
                        title = fullTitle ?: "",
                        clickableSnippet = fullTitle ?: "",
                        url = it.fileLink,
                        checked = false
                    )
                }
        } catch (e: Exception) {
            // On failure items keeps its previous list.
            viewModel.httpErrorHandler.handle(e)
        }
    }
}
