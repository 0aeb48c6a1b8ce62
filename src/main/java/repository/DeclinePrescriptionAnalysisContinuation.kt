/*
 * Declines one prescription analysis by wrapping the stored analysis id in a request body and
 * sending it through the API service.
 */
package repository

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisAcceptDeclineRequest

class DeclinePrescriptionAnalysisContinuation(
    private val analysisId: String,
    private val repository: DataRepository,
) {
    suspend operator fun invoke() {
        repository.moshiApiService.declinePrescriptionAnalysis(PrescriptionAnalysisAcceptDeclineRequest(analysisId))
    }
}
