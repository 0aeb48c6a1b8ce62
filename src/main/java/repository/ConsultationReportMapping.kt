/*
 * Loads a consultation report by id and turns it into a Consultation model, together with the
 * optional clinic data, through the repository's mapper.
 */
package repository

import app.consultation.Consultation
import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse

internal suspend fun consultationReportMapping(
    repository: DataRepository,
    consultationId: Long,
    clinicResponse: ClinicResponseNew?
): Consultation? {
    val reportResponse: ConsultationResponse =
        repository.moshiApiService.getConsultationReport(consultationId = consultationId)

    // The mapper's result, which may be null, is returned as it is.
    return repository.consultationDetailResponseToModelMapper(reportResponse, clinicResponse)
}
