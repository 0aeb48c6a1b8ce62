/*
 * Uploads each selected file, then creates a duty consultation that lists the returned file ids.
 * invoke sends the uploads one at a time, in the order of uris. It then reads the active profile
 * once and posts the request to endpointPath through moshiApiService. All services and helpers
 * come from the shared DataRepository.
 */
package repository

import android.net.Uri
import ru.lordavel.lanrovex.BuildConfig
import app.model4.CommunicationMethod
import kotlinx.coroutines.flow.first
import app.data.ContentUriRequestBody
import encoding.StringEncoder
import hashing.Hasher
import okhttp3.MultipartBody
import ru.lordavel.lanrovex.data.network.consultation.CreateConsultationDutyRequest

internal class CreateConsultationDutySuspend(
    private val uris: List<Uri>,
    private val repository: DataRepository,
    private val userId: String,
    private val communicationMethod: CommunicationMethod,
    private val endpointPath: String,
    private val text: String? = null,
) {
    suspend operator fun invoke(): Any {
        // Ids keep the order of uris, and an empty list sends no file ids. If any upload throws,
        // invoke ends before the consultation request is made.
        val filesIds: List<String> = this.uris.map { uri ->
            val fileName = repository.fileHelper.getFileName(uri)
            // A null MIME type becomes an empty string, which is still hashed and sent.
            val type = repository.fileHelper.getMimeType(uri).orEmpty()
            val body = ContentUriRequestBody(repository.contentResolver, uri, -1L)

            val filePart = MultipartBody.Part.createFormData("file", fileName, body)

            // Upload the file; the service returns its id
            val hash = Hasher.hash(StringEncoder.encode(type))
            repository.fileApiService.upload(
                hash = hash,
                file = filePart,
                mimeType = type,
                0
            )
        }
        // Only the first emission is used, and a null profile throws NullPointerException here.
        val activeProfile = repository.profileRepository.activeProfile().first()!!
        // profileId is null for the main profile or when FORCE_TRACE_MODE is set; otherwise it is
        // the active profile's id. conversationId receives userId, which createConsultation fills
        // with the specialization id, or "" when that id is null.
        val request = CreateConsultationDutyRequest(
            conversationId = this.userId,
            communicationMethod = this.communicationMethod.id,
            fileIds = filesIds,
            body = text,
            profileId =
                if (BuildConfig.FORCE_TRACE_MODE || activeProfile.main) null else activeProfile.profileId
        )
        return repository.moshiApiService.createConsultationDuty(
            path = this.endpointPath,
            body = request
        )
    }
}
