package repository

import ru.lordavel.lanrovex.data.network.ConsultationsResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationsResponse

suspend fun DataRepository.getConsultations(patientId: Long?) = run {
    val response = try {
        moshiApiService.getConsultations(patientId)
    } catch (e: Exception) {
        // Fall back to locally stored responses only when local auth is on
        val localAuthStorage = localAuthManager.dataSource.localAuthStorage
        // Storage is initialized before its preferences are read.
        localAuthStorage.initializer.ensureInitialized()
        // The original error is rethrown when the stored flag is absent or false, or the build
        // disables local auth.
        if (!localAuthStorage.prefs.getBoolean("local_auth", false) || BuildConfig.LOCAL_AUTH_DISABLED) {
            throw e
        }
        val dataSource = localAuthManager.dataSource
        when (ConsultationsResponse::class) {
            ConsultationsResponse::class -> dataSource.fallbackResponse(patientId)
            CommercialSpecializationsResponse::class -> dataSource.commercialSpecializationsResponse()
            else -> dataSource.defaultResponse()
        } as ConsultationsResponse
    }
    // A response with no events yields an empty list.
    response.events?.map(consultationResponseToModelMapper::invoke).orEmpty()
}
