/*
 * Streams a content URI to the file API as a multipart part, then attaches the returned file id to
 * the chat and returns that id.
 */
package chat.repository

import android.net.Uri
import app.data.ContentUriRequestBody
import okio.ByteString.Companion.encodeUtf8
import okhttp3.MultipartBody
import ru.taltevik.chat.data.network.file.AttachFilesToConsultationRequest

internal class UploadFileContinuation(
    private val fileName: String,
    private val repository: ChatFileRepository,
    private val uri: Uri,
    private val fileSize: Long?,
    private val fileExtension: String,
    private val chatId: Long?
) {
    suspend operator fun invoke(): String {
        val requestBody = ContentUriRequestBody(
            repository.contentResolver,
            uri,
            fileSize ?: -1
        )
        val filePart = MultipartBody.Part.createFormData(
            "file",
            fileName,
            requestBody
        )
        val fileId = repository.fileApiService.uploadFile(
            fileExtension.encodeUtf8().md5().hex(),
            filePart,
            fileExtension,
            0
        )
        // Attaching happens only after the upload returns an id. If this call throws, the file
        // stays uploaded but is not attached.
        repository.chatApiService.attachFiles(
            chatId,
            AttachFilesToConsultationRequest(listOf(fileId))
        )
        return fileId
    }
}
