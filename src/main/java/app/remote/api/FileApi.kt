/*
 * Retrofit endpoints for files: a multipart upload under a type path segment, a streamed download
 * by file name, and a batch metadata lookup that returns one info object per file.
 */
package app.remote.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ru.taltevik.chat.data.network.file.FileInfoResponse
import ru.taltevik.chat.data.network.file.FilesInfoRequest

interface FileApi {
    @Multipart
    @POST("/api/v1/file/save/{type}")
    suspend fun uploadFile(
        @Path("type") type: String,
        @Part part: MultipartBody.Part,
        @Query("mimeType") mimeType: String,
        @Query("fileTag") fileTag: Int
    ): String

    @Streaming
    @GET("/api/v1/file/{fileName}")
    suspend fun downloadFile(@Path("fileName") fileName: String): ResponseBody

    @POST("/api/v1/file/files-info")
    suspend fun getFilesInfo(@Body request: FilesInfoRequest): List<FileInfoResponse>
}
