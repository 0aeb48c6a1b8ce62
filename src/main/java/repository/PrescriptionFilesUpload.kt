/*
 * Uploads a set of content URIs to a prescription as one multipart form request. Each URI becomes
 * a part read through the content resolver, with its name and size taken from the file helper.
 */
package repository

import android.net.Uri
import app.data.ContentUriRequestBody
import okhttp3.MultipartBody

internal suspend fun prescriptionFilesUpload(
    inputUris: Array<Uri>,
    repository: DataRepository,
    prescriptionId: String
) = run {
    // Every file is sent as its own form-data part named "files"
    val multipartBodyBuilder: MultipartBody.Builder = MultipartBody.Builder()
    // FORM gives multipart/form-data; without it OkHttp defaults to multipart/mixed.
    multipartBodyBuilder.setType(MultipartBody.FORM)

    inputUris.forEach {
        // Name and size are looked up for each URI before its part is built.
        val fileName: String = repository.fileHelper.getFileName(it)
        val fileBody =
            ContentUriRequestBody(
                repository.contentResolver,
                it,
                repository.fileHelper.getFileSize(it)
            )

        multipartBodyBuilder.addFormDataPart("files", fileName, fileBody)
    }

    // With an empty array, build() throws, since OkHttp requires at least one part, so nothing is
    // sent.
    repository.moshiApiService.uploadPrescriptionFiles(
        prescriptionId,
        multipartBodyBuilder.build()
    )
}
