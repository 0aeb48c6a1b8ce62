/*
 * Routes on the file host. upload sends one multipart part, with mimeType and fileTag as queries
 * and the {type} segment filled from the parameter named hash. download streams a file by id, and
 * fetchFolderFiles lists a folder's files.
 */
package api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ru.lordavel.lanrovex.data.network.FileResponse

/**
 * The file server (EndpointManager.currentHosts().files), the same routes as app.remote.api.FileApi.
 */
interface FileApiService {

    /** Returns the new file's id as plain text. */
    @Multipart
    @POST("/api/v1/file/save/{type}")
    suspend fun upload(
        @Path("type") hash: String,
        @Part file: MultipartBody.Part,
        @Query("mimeType") mimeType: String,
        @Query("fileTag") fileTag: Int
    ): String

    /**
     * The caller must read and then close the streamed body.
     */
    @Streaming
    @GET("/api/v1/file/{fileName}")
    suspend fun download(@Path("fileName") fileId: String): ResponseBody

    @GET("/api/v1/file/folder/{folderId}")
    suspend fun fetchFolderFiles(@Path("folderId") folderId: String): List<FileResponse>
}
