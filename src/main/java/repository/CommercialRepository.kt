/*
 * Wraps the payment API for clinics, regions, consultation creation, pricing and payment, running
 * most network calls on the IO dispatcher. Consultation creation turns a request into a multipart
 * form. Only the fields that are set are added, plus one part per agreement id and one part per
 * attached file URI. Settings are fetched and the chat support flag is written to the profile
 * preferences. Doctor lists, default prices, payment setup, paying and cancelling are handed to
 * helpers that each receive this repository.
 */
package repository

import android.content.ContentResolver
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import app.data.ContentUriRequestBody
import app.helper.FileHelper
import app.mapper.ClinicInfoMapper
import app.mapper.DoctorModelMapper
import app.mapper.DoctorProfileMapper
import app.mapper.ScheduleGrouper
import app.mapper.SpecializationMapper
import app.model4.Doctor
import app.model4.Specialization
import app.profile.repository.ProfileSettingsDataSource
import api.ApiService
import api.PaymentApi
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationResponse

class CommercialRepository(
    private val contentResolver: ContentResolver,
    val moshiApiService: ApiService,
    val commercialApiService: PaymentApi,
    private val fileHelper: FileHelper,
    commercialSpecializationResponseToModelMapper: SpecializationMapper,
    scheduleResponseToDateSlotsMapper: ScheduleGrouper,
    val doctorListItemMapper: DoctorModelMapper,
    val doctorProfileMapper: DoctorProfileMapper,
    private val commercialClinicResponseToModelMapper: ClinicInfoMapper,
    private val profileSettingsDataSource: ProfileSettingsDataSource,
) : ClinicSource {

    // Clinics

    override suspend fun fetchClinics(): List<CommercialClinicResponse> = withContext(Dispatchers.IO) {
        // A missing clinics list gives an empty list instead of null, so callers never have to
        // handle null.
        commercialApiService.getClinics().clinics.orEmpty()
    }

    /**
     * A missing flag is stored as false, so every call overwrites the stored preference.
     */
    suspend fun fetchSettings() {
        // Fetch the settings flag from the API and store it in preferences
        val enabled = commercialApiService.getSettings().chatSupportEnabled ?: false
        profileSettingsDataSource.prefs.edit {
            putBoolean(profileSettingsDataSource.chatSupportEnabledKey, enabled)
        }
    }

    override suspend fun fetchRegions(): List<Specialization> = withContext(Dispatchers.IO) {
        // A queue with no enabled flag is treated as enabled.
        commercialApiService.getDutyQueues("null").map {
            Specialization(
                id = it.id,
                title = it.title,
                enabled = it.enabled ?: true
            )
        }
    }

    suspend fun getClinic(clinicId: String) = withContext(Dispatchers.IO) {
        // Maps the raw clinic response to the model with the clinic info mapper.
        commercialClinicResponseToModelMapper.invoke(commercialApiService.getClinic(clinicId))
    }

    // Consultations

    suspend fun createConsultation(request: CommercialCreateConsultationRequest): CommercialCreateConsultationResponse =
        withContext(Dispatchers.IO) {
            // Form encoding is used. Each optional field below is added only when it is non-null,
            // so unset values never reach the server.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

            // Numeric fields are sent as the decimal string of their toLong or toInt conversion,
            // not in their raw form.
            request.time?.let { builder.addFormDataPart("UnixTime", it.toLong().toString()) }
            request.description?.let { builder.addFormDataPart("Body", it) }
            request.doctorId?.let { builder.addFormDataPart("TargetDoctor", it) }
            request.communicationMethod?.let { builder.addFormDataPart("CommunicationMethod", it.toInt().toString()) }
            request.paymentType?.let { builder.addFormDataPart("PaymentType", it.toInt().toString()) }
            request.midContractId?.let { builder.addFormDataPart("MidContractId", it.toLong().toString()) }
            request.promoCode?.let { builder.addFormDataPart("Promocode", it) }
            request.targetPatientId?.let { builder.addFormDataPart("TargetPatientId", it.toLong().toString()) }

            // Adds the same part name once per agreement id, and none for an empty list.
            request.agreementIds.forEach { id ->
                builder.addFormDataPart("AgreementsToSignIds", id.toLong().toString())
            }

            // Each URI becomes its own "files" part, named by the file helper. Its body is built
            // from the content resolver, the URI and the size looked up beforehand.
            request.fileUriList.forEach { uri ->
                val fileName = fileHelper.getFileName(uri)
                val fileSize = fileHelper.getFileSize(uri)
                val requestBody = ContentUriRequestBody(contentResolver, uri, fileSize)
                builder.addFormDataPart("files", fileName, requestBody)
            }

            // Returns the API's response to the assembled form.
            commercialApiService.createConsultation(builder.build())
        }

    // There is no cache here to clear.
    override suspend fun clearCache() {
    }

    override suspend fun fetchClinicsByRegion(regionId: String): List<Doctor> = withContext(Dispatchers.IO) {
        // Loading is handed to DoctorListLoader with this repository and the region id.
        DoctorListLoader(this@CommercialRepository, regionId).load()
    }

    /** With a promo code the price is the one the code gives. */
    suspend fun getConsultationPrice(specializationId: String, promoCode: String? = null) = withContext(Dispatchers.IO) {
        // Without a promo code, the price comes from consultationPriceContinuation. With one, the
        // API is asked directly with that code.
        if (promoCode == null) consultationPriceContinuation(specializationId, this@CommercialRepository)
        else commercialApiService.fetchConsultationPrice(specializationId, promoCode)
    }

    suspend fun initPayment(paymentOrderId: String) = withContext(Dispatchers.IO) {
        PaymentInitializer(paymentOrderId, this@CommercialRepository).initPayture()
    }

    /**
     * Unlike the neighbouring calls, this one is not wrapped in withContext, so it runs on the
     * caller's dispatcher.
     */
    suspend fun pay(consultationId: String) = PayAttemptCreator(consultationId, this).create()

    suspend fun cancelConsultation(consultationId: Long?) = withContext(Dispatchers.IO) {
        repository.cancelConsultation(consultationId, this@CommercialRepository)
    }

}
