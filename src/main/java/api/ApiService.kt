/*
 * Retrofit turns each function into an HTTP call on the caller's coroutine; the functions are
 * grouped by area: auth, profile and documents, agreements and rating, doctors, consultations,
 * calls, prescriptions and analyses, and monitoring. @Path values fill the route's braces and
 * @Query values are appended; a null query value is left out, and a List query repeats once per
 * element. Functions without a return type only check the status and drop the body. Under
 * @Streaming the ResponseBody is handed over unread, so the caller must read and close it. @Url
 * functions take a full or host-relative URL in place of a fixed path.
 */
package api

import app.text.Agreement
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.lordavel.lanrovex.data.network.AddPolicyRequest
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.AppMinVersionResponse
import ru.lordavel.lanrovex.data.network.ConsultationsResponse
import ru.lordavel.lanrovex.data.network.NotSignedAgreementsResponse
import ru.lordavel.lanrovex.data.network.PolicyResponse
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import ru.lordavel.lanrovex.data.network.PushTokenRequest
import ru.lordavel.lanrovex.data.network.RatingData
import ru.lordavel.lanrovex.data.network.RegionResponse
import ru.lordavel.lanrovex.data.network.SeoResponse
import ru.lordavel.lanrovex.data.network.UpdateProfileRequest
import ru.lordavel.lanrovex.data.network.UpdateRatingAgreeRequest
import ru.lordavel.lanrovex.data.network.auth.LoginLocalRequest
import ru.lordavel.lanrovex.data.network.auth.LoginRequest
import ru.lordavel.lanrovex.data.network.auth.LoginResponse
import ru.lordavel.lanrovex.data.network.auth.LoginSuccessResponse
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenRequest
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenResponse
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeRequest
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.data.network.consultation.CreateConsultationDutyRequest
import ru.lordavel.lanrovex.data.network.doctor.DoctorListResponse
import ru.lordavel.lanrovex.data.network.doctor.FavoriteDoctorRequest
import ru.lordavel.lanrovex.data.network.doctor.MoMsrTestRequestData
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse
import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest
import ru.lordavel.lanrovex.data.network.monitoring.ClosedMonitoringMeasurementItem
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsRequest
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsResponse
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringToProcessRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import ru.lordavel.lanrovex.data.network.prescription.PrescriptionDataResponse
import ru.lordavel.lanrovex.data.network.prescription.ReferralRequest
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisAcceptDeclineRequest
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse
import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest
import ru.lordavel.lanrovex.data.network.profile.ProfileResponse
import ru.taltevik.janus.network.models.CallGeneralResponse
import ru.taltevik.janus.network.models.CallRespondGeneralResponse
import ru.taltevik.janus.network.models.ExecuteCallRequest
import ru.taltevik.janus.network.models.StatusCallResponse

/**
 * The app's main API on the api host (EndpointManager.currentHosts().api). Retrofit suspend
 * methods throw HttpException on non-2xx replies, except those returning Response, whose callers
 * read the error body themselves.
 */
interface ApiService {

    // Auth

    @POST("/api/v3/auth/sms-code")
    suspend fun sendSmsCode(@Body request: SendSmsCodeRequest): Response<SendSmsCodeResponse>

    /**
     * body() is null when the status is not 2xx, so callers check isSuccessful or code() before
     * using it.
     */
    @POST("/api/v3/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginSuccessResponse>

    /**
     * Unlike login, the reply is unwrapped: a refused login arrives as an exception and never as a
     * LoginResponse.
     */
    @POST("/api/v3/auth/login-local")
    suspend fun loginLocal(@Body request: LoginLocalRequest): LoginResponse

    /**
     * Also unwrapped, so a refused refresh token throws and yields no RefreshTokenResponse.
     */
    @POST("/api/v3/auth/refresh-token")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): RefreshTokenResponse

    /**
     * Registers the device's push token. Any 2xx status counts as success, and the reply body is
     * discarded.
     */
    @POST("/api/v3/push-token")
    suspend fun sendPushToken(@Body request: PushTokenRequest)

    /**
     * Removes a token that sendPushToken registered. The token is sent as a path segment, not as a
     * body.
     */
    @DELETE("/api/v3/push-token/{token}")
    suspend fun deletePushToken(@Path("token") token: String)

    /**
     * Both queries are non-null Strings, so both are always sent.
     */
    @GET("/api/v3/app/min-version")
    suspend fun getAppMinVersion(
        @Query("platform") platform: String,
        @Query("packageName") packageName: String
    ): AppMinVersionResponse

    // Profile, documents, policies, regions

    /** The signed-in user's own profile; projectType is AppConstants.PROJECT_TYPE. */
    @GET("/api/v3/profile")
    suspend fun fetchProfile2(@Query("projectType") projectType: Int): ProfileResponse

    /**
     * A PUT with the request as its body. No profile comes back in the reply.
     */
    @PUT("/api/v3/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest)

    @POST("/api/v3/profile/family")
    suspend fun addFamilyProfile(@Body request: AddFamilyProfileRequest)

    /**
     * A null profileId leaves the parameter out, so the URL is just /api/v3/profile/documents.
     * getUserAgreements and fetchNotSignedAgreements handle their profileId the same way.
     */
    @GET("/api/v3/profile/documents")
    suspend fun fetchDocumentList(@Query("profileId") profileId: Long?): List<AgreementResponse>

    /** A signed document by its fileLink (the list's link, absolute or relative to the api host). */
    @Streaming
    @GET
    suspend fun downloadDocument(@Url documentId: String): ResponseBody

    @GET("/api/v3/policy/list")
    suspend fun fetchPolicies(): List<PolicyResponse>

    @POST("/api/v3/policy")
    suspend fun addPolicy(@Body request: AddPolicyRequest)

    /**
     * policyId fills the path, and the PDF bytes stream through the returned body.
     */
    @Streaming
    @GET("/api/v3/policy/{policyId}/pdf")
    suspend fun downloadPolicy(@Path("policyId") policyId: String): ResponseBody

    /**
     * isState is sent as the text true or false, e.g. ?isState=true.
     */
    @GET("/api/v3/region/list")
    suspend fun fetchRegions(@Query("isState") isState: Boolean): List<RegionResponse>

    // Agreements and rating

    @GET("/api/v3/agreement/list")
    suspend fun getUserAgreements(@Query("profileId") profileId: Long?): List<AgreementResponse>

    @GET("/api/v3/agreement/consultation")
    suspend fun getConsultationAgreements(@Query("agreementKey") agreementKey: String): List<AgreementResponse>

    @POST("/api/v3/agreement/not-signed")
    suspend fun fetchNotSignedAgreements(
        @Query("profileId") profileId: Long?,
        @Body agreements: List<@JvmSuppressWildcards Agreement>
    ): NotSignedAgreementsResponse

    @POST("/api/v3/agreement/{agreementId}/accept")
    suspend fun acceptAgreement(@Path("agreementId") agreementId: Long?)

    @GET("/api/v3/rating")
    suspend fun getRating(): RatingData

    @POST("/api/v3/rating/agree")
    suspend fun updateRatingAgree(@Body updateRatingAgreeRequest: UpdateRatingAgreeRequest)

    // Doctors

    @GET("/api/v3/seo")
    suspend fun fetchSeo(@Query("entityType") entityType: Int, @Query("value") value: String): SeoResponse

    /** The doctors of a specialization (DoctorListKey's id, from the specialization list). */
    @GET("/api/v3/doctor/list")
    suspend fun fetchDoctors(
        @Query("specializationId") specializationId: String?,
        @Query("page") page: String,
        @Query("communicationMethods") communicationMethods: List<Int>?,
        @Query("regionIds") regionIds: List<Long?>?
    ): DoctorListResponse

    /**
     * The state-clinic list, keyed by lpuId instead of a specialization. communicationMethods [1,
     * 2] becomes communicationMethods=1&communicationMethods=2, and null entries in regionIds are
     * skipped.
     */
    @GET("/api/v3/state/doctor/list")
    suspend fun getDoctorList(
        @Query("lpuId") lpuId: String?,
        @Query("page") page: String,
        @Query("communicationMethods") communicationMethods: List<Int>?,
        @Query("regionIds") regionIds: List<Long?>?
    ): DoctorListResponse

    /**
     * Adds the doctor named in the request to the favourites. removeFavoriteDoctor sends the same
     * body type.
     */
    @POST("/api/v3/doctor/favorite")
    suspend fun addFavoriteDoctor(@Body request: FavoriteDoctorRequest)

    @HTTP(method = "DELETE", path = "/api/v3/doctor/favorite", hasBody = true)
    suspend fun removeFavoriteDoctor(@Body request: FavoriteDoctorRequest)

    /**
     * order may be null, in which case it is dropped from the query.
     */
    @GET("/api/v3/doctor/{doctorId}/feedback")
    suspend fun fetchFeedback(@Path("doctorId") doctorId: String, @Query("order") order: String?): List<DoctorFeedbackResponse>

    /**
     * createFeedback and updateFeedback share one body type and differ only in method: POST
     * creates and PUT updates.
     */
    @POST("/api/v3/feedback")
    suspend fun createFeedback(@Body request: FeedbackRequest)

    @PUT("/api/v3/feedback")
    suspend fun updateFeedback(@Body request: FeedbackRequest)

    // Consultations

    @GET("/api/v3/consultation/list")
    suspend fun getConsultations(@Query("patientId") patientId: Long?): ConsultationsResponse

    /**
     * A null consultationId drops the query, and the request is still sent.
     */
    @GET("/api/v3/consultation/report")
    suspend fun getConsultationReport(@Query("consultationId") consultationId: Long?): ConsultationResponse

    /** path is the duty queue's own route, given by the caller (e.g. "/api/v3/consultation/duty"). */
    @POST
    suspend fun createConsultationDuty(@Url path: String, @Body body: CreateConsultationDutyRequest): ConsultationResponse

    @GET("/api/v3/protocol/{protocolId}")
    suspend fun fetchProtocol(@Path("protocolId") protocolId: Long?): ProtocolResponse

    /**
     * offsetHours is sent under the query name offset.
     */
    @Streaming
    @GET("/api/v3/protocol/{protocolId}/pdf")
    suspend fun fetchProtocolPdf(@Path("protocolId") protocolId: Long?, @Query("offset") offsetHours: Int): ResponseBody

    // Calls (the same routes as app.callapi.CallApi)

    @GET("/api/v3/call")
    suspend fun getCallInfo(): CallGeneralResponse

    /**
     * callId fills the path for both respondToCall and stopCall.
     */
    @POST("/api/v3/call/{callId}/respond")
    suspend fun respondToCall(@Path("callId") callId: String): CallRespondGeneralResponse

    @POST("/api/v3/call/{callId}/stop")
    suspend fun stopCall(@Path("callId") callId: String): StatusCallResponse

    /**
     * Starts a call from the request body and answers with CallGeneralResponse, the same type that
     * getCallInfo returns.
     */
    @POST("/api/v3/call/execute")
    suspend fun executeCall(@Body body: ExecuteCallRequest): CallGeneralResponse

    // Prescriptions, referrals and analyses

    @GET("/api/v3/prescription/{documentId}")
    suspend fun fetchMedicalPrescription(@Path("documentId") documentId: String): PrescriptionDataResponse

    /**
     * acceptReferral and declineReferral post the same ReferralRequest; only the route decides the
     * outcome.
     */
    @POST("/api/v3/referral/accept")
    suspend fun acceptReferral(@Body request: ReferralRequest)

    @POST("/api/v3/referral/decline")
    suspend fun declineReferral(@Body request: ReferralRequest)

    @GET("/api/v3/analysis/{analysisId}")
    suspend fun fetchPrescriptionAnalysis(@Path("analysisId") analysisId: String): PrescriptionAnalysisResponse

    /**
     * As with referrals, accept and decline share one request type and differ only by route.
     */
    @POST("/api/v3/analysis/accept")
    suspend fun acceptPrescriptionAnalysis(@Body request: PrescriptionAnalysisAcceptDeclineRequest)

    @POST("/api/v3/analysis/decline")
    suspend fun declinePrescriptionAnalysis(@Body request: PrescriptionAnalysisAcceptDeclineRequest)

    @POST("/api/v3/analysis/{analysisId}/files")
    suspend fun uploadPrescriptionFiles(@Path("analysisId") analysisId: String, @Body body: MultipartBody)

    @Streaming
    @GET("/api/v3/analysis/file/{fileId}")
    suspend fun fetchPrescriptionAnalysisFile(@Path("fileId") fileId: String?): ResponseBody

    /** A document by its URL, absolute or relative to the api host (agreements, consents, policies). */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

    /**
     * A DELETE on the same route pattern that fetchPrescriptionAnalysisFile reads from.
     */
    @DELETE("/api/v3/analysis/file/{fileId}")
    suspend fun deleteFile(@Path("fileId") fileId: String?)

    // Monitoring

    @GET("/api/v3/monitoring/list")
    suspend fun getShortMonitoringsList(@Query("days") days: Int): List<MonitoringListItemResponse>

    /**
     * Both ids fill path segments, the task first and then the questionnaire.
     */
    @GET("/api/v3/monitoring/task/{taskId}/questionnaire/{questionnaireId}")
    suspend fun getTaskQuestionnaire(
        @Path("taskId") taskId: String,
        @Path("questionnaireId") questionnaireId: String
    ): TaskQuestionnaireResponse

    /**
     * Taking and stopping share MonitoringToProcessRequest; only the route differs.
     */
    @POST("/api/v3/monitoring/task/take")
    suspend fun takeMonitoringToProcess(@Body request: MonitoringToProcessRequest)

    @POST("/api/v3/monitoring/task/stop")
    suspend fun stopMonitoringProcess(@Body request: MonitoringToProcessRequest)

    /**
     * Posts readings and gets a MonitoringMeasurementsResponse back, unlike most posts here, which
     * return nothing.
     */
    @POST("/api/v3/monitoring/measurements")
    suspend fun sendMonitoringMeasurements(@Body request: MonitoringMeasurementsRequest): MonitoringMeasurementsResponse

    /**
     * The v3 route returns one ClosedMonitoringMeasurementItem, while the v2 getClosedMeasurements
     * below returns a list of them.
     */
    @GET("/api/v3/monitoring/closed/{monitoringId}/measurements")
    suspend fun getClosedMonitoringMeasurements(@Path("monitoringId") monitoringId: String): ClosedMonitoringMeasurementItem

    /** The older route: every measurement of the closed monitoring, as a list. */
    @GET("/api/v2/monitoring/closed/{monitoringId}/measurements")
    suspend fun getClosedMeasurements(@Path("monitoringId") measurementType: String): List<ClosedMonitoringMeasurementItem>

    @Multipart
    @POST("/api/v3/monitoring/ktg/audio")
    /** Returns the stored audio's id as a JSON string. */
    suspend fun sendKtgAudio(@Part file: MultipartBody.Part, @Part metadata: MultipartBody.Part): String

    @POST("/api/v3/monitoring/mo-msr-test")
    suspend fun moMsrTest(@Body data: MoMsrTestRequestData)

    /**
     * A null patientId drops the query.
     */
    @GET("/api/v3/ecg/session/status")
    suspend fun checkSessionStatus(@Query("patientId") patientId: Long?): ECGSessionStatusResponse
}
