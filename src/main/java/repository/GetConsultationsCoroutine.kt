package repository

import ru.lordavel.lanrovex.BuildConfig
import app.consultation.Consultation
import ru.lordavel.lanrovex.data.network.ConsultationsResponse

suspend fun DataRepository.getConsultations(patientId: Long?): List<Consultation> = run {
    val response: ConsultationsResponse = try {
        moshiApiService.getConsultations(patientId)
    } catch (e: Exception) {
        // Fall back to locally stored responses only when local auth is on
        // The original error is rethrown when the stored flag is absent or false, or the build
        // disables local auth.
        if (!authDataSource.prefs.getBoolean("local_auth", false) || BuildConfig.LOCAL_AUTH_DISABLED) {
            throw e
        }
        localAuthManager.dataSource.getConsultations(patientId)
    }
    // A response with no events yields an empty list.
    response.events?.map(consultationResponseToModelMapper::invoke).orEmpty()
}
