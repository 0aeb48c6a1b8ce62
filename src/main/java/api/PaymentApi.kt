/*
 * Retrofit routes for the paid side of the app: clinic and doctor lookup, settings and duty
 * queues, price quotes, creating and cancelling consultations, and the payment steps. The
 * interface holds no state, so any order among these calls is kept by the callers.
 */
package api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.lordavel.lanrovex.data.network.SettingsResponse
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicInfoResponse
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicsResponse
import ru.lordavel.lanrovex.data.network.consultation.CancelCommercialConsultationRequest
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationResponse
import ru.lordavel.lanrovex.data.network.consultation.NewPayAttemptRequest
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse
import ru.lordavel.lanrovex.data.network.doctor.CommercialDoctorProfileResponse
import ru.lordavel.lanrovex.data.network.payture.PaytureInitRequest
import ru.lordavel.lanrovex.data.network.payture.PaytureInitResponse
import ru.lordavel.lanrovex.data.network.specialization.DutyQueueResponse

/**
 * The commercial part of the API (clinics, paid consultations, payment) on the api host.
 */
interface PaymentApi {

    @GET("/api/v3/commercial/clinic/list")
    suspend fun getClinics(): CommercialClinicsResponse

    @GET("/api/v3/commercial/clinic/{clinicId}")
    suspend fun getClinic(@Path("clinicId") clinicId: String): CommercialClinicInfoResponse

    @GET("/api/v3/commercial/settings")
    suspend fun getSettings(): SettingsResponse

    /**
     * The same query shape as StateApiService.getDutyQueues, but under /commercial, so the two
     * kinds of key are looked up on separate routes.
     */
    @GET("/api/v3/commercial/duty-queues")
    suspend fun getDutyQueues(@Query("key") key: String): List<DutyQueueResponse>

    /**
     * A slug, not a numeric id, identifies the doctor in the path.
     */
    @GET("/api/v3/commercial/doctor/{slug}")
    suspend fun fetchDoctorProfile(@Path("slug") slug: String): CommercialDoctorProfileResponse

    /** With a promo code, the price it gives; the server refuses an invalid code. */
    @GET("/api/v3/commercial/consultation/price")
    suspend fun fetchConsultationPrice(
        @Query("specializationId") specializationId: String,
        @Query("promocode") promoCode: String? = null
    ): ConsultationPriceResponse

    /**
     * The same route as fetchConsultationPrice. Here doctorId is always sent and promocode never
     * is, while fetchConsultationPrice simply leaves out a null promoCode.
     */
    @GET("/api/v3/commercial/consultation/price")
    suspend fun requestConsultationPrice(
        @Query("specializationId") specializationId: String,
        @Query("doctorId") doctorId: String
    ): ConsultationPriceResponse

    /** A multipart/form-data body: UnixTime, Body, TargetDoctor, ..., repeated "files" parts. */
    @POST("/api/v3/commercial/consultation/create")
    suspend fun createConsultation(@Body body: MultipartBody): CommercialCreateConsultationResponse

    /**
     * Posts a JSON request and returns nothing; any 2xx status counts as success.
     */
    @POST("/api/v3/commercial/consultation/cancel")
    suspend fun cancelConsultation(@Body commercialApiRequest: CancelCommercialConsultationRequest)

    /**
     * createPayAttempt and initPayture are separate calls, and only initPayture returns data.
     */
    @POST("/api/v3/commercial/payment/attempt")
    suspend fun createPayAttempt(@Body request: NewPayAttemptRequest)

    @POST("/api/v3/commercial/payment/payture/init")
    suspend fun initPayture(@Body request: PaytureInitRequest): PaytureInitResponse
}
