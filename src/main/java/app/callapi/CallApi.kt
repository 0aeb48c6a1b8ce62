/*
 * Declares the Retrofit endpoints for calls. These fetch the current call, connect to or stop a
 * call given its id, and request a new call with a request body. Every method is suspending, and
 * the callId argument is substituted into the URL path.
 */
package app.callapi

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.taltevik.janus.network.models.CallGeneralResponse
import ru.taltevik.janus.network.models.CallRespondGeneralResponse
import ru.taltevik.janus.network.models.ExecuteCallRequest
import ru.taltevik.janus.network.models.StatusCallResponse

interface CallApi {

    // получить звонок
    @GET("/api/v3/call")
    suspend fun getCall(): CallGeneralResponse

    // подключиться к звонку
    @POST("/api/v3/call/{callId}/respond")
    suspend fun respondCall(
        @Path("callId") callId: String
    ): CallRespondGeneralResponse

    // завершить звонок
    @POST("/api/v3/call/{callId}/stop")
    suspend fun stopCall(@Path("callId") callId: String): StatusCallResponse

    // запросить новый звонок
    @POST("/api/v3/call/execute")
    suspend fun executeCall(@Body body: ExecuteCallRequest): CallGeneralResponse
}
