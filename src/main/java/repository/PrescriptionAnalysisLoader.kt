/*
 * Fetches the prescription analysis with the given id and returns the raw response without
 * mapping.
 */
package repository

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

class PrescriptionAnalysisLoader(
    private val analysisId: String,
    private val dataRepository: DataRepository
) {
    suspend fun load(): PrescriptionAnalysisResponse = dataRepository.moshiApiService
        .fetchPrescriptionAnalysis(analysisId)
}
