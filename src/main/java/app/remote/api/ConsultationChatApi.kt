/*
 * Retrofit suspend endpoints for a consultation's chat that list messages, send one, and attach
 * files. Each call suspends until the response is converted to the declared type; attachFiles
 * declares no return type, so its response body is not read.
 */
package app.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.taltevik.chat.data.network.chat.ChatMessageListResponse
import ru.taltevik.chat.data.network.chat.SendChatMessageRequest
import ru.taltevik.chat.data.network.chat.SendChatMessageResponse
import ru.taltevik.chat.data.network.file.AttachFilesToConsultationRequest

interface ConsultationChatApi {
    @GET("/api/v3/consultation/chat/message/list")
    suspend fun listChatMessages(@Query("ConsultationId") consultationId: Long?): ChatMessageListResponse

    @POST("/api/v3/consultation/chat/message/send")
    suspend fun sendChatMessage(@Body requestSend: SendChatMessageRequest): SendChatMessageResponse

    @POST("/api/consultation/{consultationId}/attach-files")
    suspend fun attachFiles(@Path("consultationId") consultationId: Long?, @Body request: AttachFilesToConsultationRequest)
}
