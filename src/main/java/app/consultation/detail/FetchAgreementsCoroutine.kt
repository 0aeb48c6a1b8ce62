/*
 * Loads the agreements for the key's doctor and publishes them to the view model's items as
 * unchecked AgreementItem entries. A null fullTitle gives an empty title and snippet. Any
 * exception goes to httpErrorHandler and leaves items unchanged.
 */
package app.consultation.detail

import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel

/**
 * Loads the agreements of [CommercialCreateConsultationDetailViewModel].
 */
internal class FetchAgreementsCoroutine(
    private val viewModel: CommercialCreateConsultationDetailViewModel
) {
    suspend fun run() {
        try {
            val response = viewModel.dataRepository.getAgreements(viewModel.key.doctor.id)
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
            viewModel.httpErrorHandler.handle(e)
        }
    }
}
