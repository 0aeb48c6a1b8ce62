/*
 * Accepts a prescription analysis by wrapping its id in a request body and sending it through the
 * repository's API service.
 */
package repository

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisAcceptDeclineRequest

class AcceptPrescriptionAnalysisContinuation(private val prescriptionId: String, private val repository: DataRepository) {
    suspend operator fun invoke() {
        val request = PrescriptionAnalysisAcceptDeclineRequest(prescriptionId)
        // The service's result is dropped, so callers only get Unit.
        repository.moshiApiService.acceptPrescriptionAnalysis(request)
    }
}
