/*
 * This is the single entry point for network and account work, holding the API services, storage,
 * mappers and helpers. Most public suspend functions either call a service directly or hand
 * themselves to a one-shot operation object or top-level function. Those operations reach back
 * into this class's public properties, which act as their shared toolbox. Tokens live in
 * authDataSource, and refreshToken rewrites them in place.
 */
package repository

import analytics.AmplitudeEventHelper
import android.app.Application
import android.content.ContentResolver
import api.ApiService
import api.FileApiService
import app.helper.FileHelper
import app.mapper.ConsultationEventMapper
import app.mapper.ConsultationResponseToModelMapper
import app.mapper.PolicyResponseToModelMapper
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileSettingsDataSource
import app.di.factory.LocalResponseStore
import auth.AuthStorage
import com.squareup.moshi.Moshi
import websocket.DispatcherResponseFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.net.Uri
import app.consultation.Consultation
import app.model4.CommunicationMethod
import app.text.Agreement
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.RatingData
import ru.lordavel.lanrovex.data.network.auth.LoginLocalRequest
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenRequest
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenResponse
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeRequest
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeResponse

/**
 * Operation classes such as CreateConsultationDutySuspend receive this instance and read its
 * public properties. Constructor parameters without val are not kept as properties.
 */
class DataRepository constructor(
    val application: Application,
    val contentResolver: ContentResolver,
    okHttpClient: OkHttpClient,
    val moshi: Moshi,
    val moshiApiService: ApiService,
    val fileApiService: FileApiService,
    dispatcherResponseFlow: DispatcherResponseFlow,
    val localAuthManager: LocalResponseStore,
    val profileSettingsDataSource: ProfileSettingsDataSource,
    val profileRepository: ProfileRepository,
    regionRepository: RegionRepository,
    val authDataSource: AuthStorage,
    val consultationResponseToModelMapper: ConsultationEventMapper,
    val consultationDetailResponseToModelMapper: ConsultationResponseToModelMapper,
    val policyResponseToModelMapper: PolicyResponseToModelMapper,
    val fileHelper: FileHelper,
    val amplitudeEventHelper: AmplitudeEventHelper,
) {
    /**
     * Returns null without sending a request when no refresh token is stored. Otherwise both
     * stored tokens are overwritten from response.data, access token first; if data is null, both
     * setters get null. If the request throws, the stored tokens are left as they were.
     */
    suspend fun refreshToken(): RefreshTokenResponse? {
        val refreshToken = authDataSource.refreshToken ?: return null
        val body = RefreshTokenRequest(refreshToken = refreshToken)
        val response = moshiApiService.refreshToken(body)
        authDataSource.setAccessToken(response.data?.token)
        authDataSource.setRefreshToken(response.data?.refreshToken)
        return response
    }

    /**
     * Runs on Dispatchers.IO and returns a SendSmsCodeResponse for both success and error
     * statuses. Callers check the model instead of catching HTTP errors.
     */
    suspend fun sendSmsCode(token: String, mobileNumber: String): SendSmsCodeResponse {
        return withContext(Dispatchers.IO) {
            val request = SendSmsCodeRequest(
                token = token,
                phone = mobileNumber
            )

            val response = moshiApiService.sendSmsCode(request)

            // Error responses carry the same JSON model in the error body
            if (response.raw().isSuccessful) {
                // A successful status with an empty body throws NullPointerException.
                return@withContext response.body()!!
            } else {
                // OkHttp's string() reads and closes the error body, so it can be read only once.
                val rawJson = response.errorBody()!!.string()
                // Parsed with the same type as the success body. Malformed JSON throws inside
                // fromJson, and a JSON null throws at the next line.
                val model = moshi.adapter(SendSmsCodeResponse::class.java).fromJson(rawJson)
                return@withContext model!!
            }
        }
    }

    // Auth

    suspend fun login(code: String, phone: String) = LoginContinuation(code, phone, this).invoke()

    /**
     * Returns the service's loginLocal result unchanged and stores no tokens, unlike refreshToken.
     */
    suspend fun loginLocal(request: LoginLocalRequest) = LoginLocalSuspend(this, request).invoke()

    suspend fun getAppMinVersion() = GetAppMinVersionCoroutine(this).invoke()

    /** Logout: forgets the profiles, the tokens and the profile settings. */
    suspend fun clearData() = ClearContinuation(this).invoke()

    // Consultations

    /**
     * A consultation with the doctor on duty of the specialization's queue, with the complaint
     * [text]; the files are uploaded first.
     */
    suspend fun createConsultation(docs: List<Uri>, specializationId: String?, communicationMethod: CommunicationMethod, text: String?) =
        CreateConsultationDutySuspend(docs, this, specializationId.orEmpty(), communicationMethod, "/api/v3/consultation/duty", text).invoke()

    /**
     * consultationId is passed through as is, including null.
     */
    suspend fun getConsultation(consultationId: Long?): ConsultationResponse =
        moshiApiService.getConsultationReport(consultationId)

    /**
     * Fetches the raw report through getConsultation and maps it, always passing null as the
     * mapper's second argument.
     */
    suspend fun fetchConsultation(consultationId: Long?): Consultation =
        consultationDetailResponseToModelMapper(getConsultation(consultationId), null)

    suspend fun getUserAgreements(profileId: Long?) = GetUserAgreementsContinuation(this, profileId).invoke()

    suspend fun getNotSignedAgreements(agreements: List<Agreement>) = NotSignedAgreementsLoader(this, agreements).load()

    /**
     * A null key becomes an empty string before the fetch.
     */
    suspend fun getAgreements(agreementKey: String? = null) = consultationAgreementsFetch(agreementKey.orEmpty(), this)

    /**
     * A null folderId gives an empty list and sends no request.
     */
    suspend fun getFolderFiles(folderId: String?, unused: Any? = null): List<FileResponse> =
        folderId?.let { folderFilesContinuation(it, this) }.orEmpty()

    suspend fun getDocuments() = documentListContinuation(this)

    suspend fun createFeedback(request: FeedbackRequest) = CreateFeedbackSuspend(this, request).invoke()

    suspend fun updateFeedback(request: FeedbackRequest) = UpdateFeedbackCoroutine(this, request).invoke()

    suspend fun getRatingData(): RatingData = moshiApiService.getRating()

    // Profiles

    suspend fun addFamilyProfile(request: AddFamilyProfileRequest) = AddFamilyProfileContinuation(this, request).invoke()

    // Monitoring

    suspend fun getShortMonitoringsList(): List<MonitoringListItemResponse> = moshiApiService.getShortMonitoringsList(30)

    suspend fun getTaskQuestionnaire(taskId: String, questionnaireId: String): TaskQuestionnaireResponse =
        moshiApiService.getTaskQuestionnaire(taskId, questionnaireId)

    suspend fun takeMonitoringToProcess(monitoringId: String) = TakeMonitoringToProcessCoroutine(this, monitoringId).invoke()

    suspend fun stopMonitoringProcess(monitoringId: String) = StopMonitoringProcessContinuation(monitoringId, this).invoke()

    suspend fun sendMonitoringMeasurements(request: MonitoringMeasurementsRequest) =
        SendMonitoringMeasurementsContinuation(this, request).invoke()

    suspend fun getClosedMonitoringMeasurements(monitoringId: String) =
        GetClosedMonitoringMeasurementsCoroutine(this, monitoringId).invoke()

    suspend fun getClosedMonitoringMeasurementsDeprecated(monitoringId: String) = closedMeasurementsFetch(monitoringId, this)

    suspend fun sendKtgAudio(file: MultipartBody.Part, metadata: MultipartBody.Part) = SendKtgAudioSuspend(this, file, metadata).invoke()

    // Prescriptions and analyses

    suspend fun getPrescriptionAnalysis(analysisId: String) = PrescriptionAnalysisLoader(analysisId, this).load()

    /**
     * The Uris are copied into an array, and analysisId goes as the third argument of
     * prescriptionFilesUpload.
     */
    suspend fun uploadFiles(analysisId: String, uris: List<Uri>) = prescriptionFilesUpload(uris.toTypedArray(), this, analysisId)
}
