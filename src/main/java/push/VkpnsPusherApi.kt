/*
 * Sends push-token requests to the push service as JSON POST calls made through OkHttp and turns
 * each reply into a Result. Both methods follow the same path: build the body, assemble the URL
 * from the host provider and project id, await the call, read the body text on the IO dispatcher,
 * then sort the reply into an error body, a success or a plain HTTP failure. Exceptions thrown
 * anywhere in the try block are returned as failures, so callers inspect the Result instead of
 * catching.
 */
package push

import com.vk.push.common.HostInfoProvider
import com.vk.push.common.clientid.ClientId
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import com.vk.push.core.network.utils.await
import com.vk.push.core.network.utils.hasErrorBody
import com.vk.push.core.network.utils.parseErrorResponse
import com.vk.push.core.network.utils.toJsonRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PushToken
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class VkpnsPusherApi(
    private val okHttpClient: OkHttpClient,
    private val projectId: String,
    private val hostInfoProvider: HostInfoProvider,
) {

    suspend fun deletePushToken(
        token: String
    ): Result<Unit> {
        // The body is a single-field JSON object holding the token.
        val requestBody = JSONObject()
            .put("token", token)
            .toString()
            .toJsonRequestBody()

        val url = HttpUrl.Builder()
            .apply {
                scheme(hostInfoProvider.scheme)

                host(hostInfoProvider.host)

                // With no port given, OkHttp uses the default port of the scheme, for example 443
                // for https.
                hostInfoProvider.port?.let { value ->
                    port(value)
                }

                // addPathSegments splits on the slash, while the next two calls each add one
                // encoded segment, giving a path such as v1/projects/<projectId>/token:invalidate.
                addPathSegments(V1_PROJECTS_PATH)
                addPathSegment(projectId)
                addPathSegment(TOKEN_INVALIDATE_PATH)
            }.build()

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        val call = okHttpClient.newCall(request)

        return try {
            val response = call.await()

            // Reading the body blocks, so it is moved off the caller's dispatcher; a missing body
            // becomes an empty string.
            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            when {
                // The error-body check runs before the status check, so a reply carrying an error
                // body is a failure even when its status is 2xx.
                responseBodyText.hasErrorBody() -> {
                    val requestException = responseBodyText.parseErrorResponse().let {
                        VkpnsRequestWithErrorBodyException(
                            it.toString(),
                            it.code,
                        )
                    }
                    Result.failure(requestException)
                }

                // Success needs no body content; only the status matters here.
                response.isSuccessful -> Result.success(Unit)

                else -> {
                    // The failure keeps the HTTP status code, which the retry component reads to
                    // decide whether to retry.
                    val requestException = VkpnsRequestException(
                        response.message,
                        response.code,
                    )
                    Result.failure(requestException)
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getNewPushToken(
        token: String,
        clientId: ClientId?,
    ): Result<PushToken> {
        // putOpt skips a key whose value is null, so with no client id both client fields are left
        // out of the JSON.
        val requestBody = JSONObject()
            .put("auth_token", token)
            .putOpt("client_id", clientId?.clientIdValue)
            .putOpt("client_id_type", clientId?.clientIdType)
            .toString()
            .toJsonRequestBody()

        val url = HttpUrl.Builder()
            .apply {
                scheme(hostInfoProvider.scheme)

                host(hostInfoProvider.host)

                hostInfoProvider.port?.let { value ->
                    port(value)
                }

                addPathSegments(V1_PROJECTS_PATH)
                addPathSegment(projectId)
                addPathSegment(TOKEN_NEW_PATH)
            }.build()

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        val call = okHttpClient.newCall(request)

        return try {
            val response = call.await()

            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            when {
                responseBodyText.hasErrorBody() -> {
                    val requestException = responseBodyText.parseErrorResponse().let {
                        VkpnsRequestWithErrorBodyException(
                            it.toString(),
                            it.code,
                        )
                    }
                    Result.failure(requestException)
                }

                response.isSuccessful -> {
                    // A success body without a string token field makes getString throw, which the
                    // catch below turns into a failure.
                    val pushToken = JSONObject(responseBodyText)
                        .getString(PUSH_TOKEN)
                        .let(::PushToken)
                    Result.success(pushToken)
                }

                else -> {
                    val requestException = VkpnsRequestException(
                        response.message,
                        response.code,
                    )
                    Result.failure(requestException)
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Path pieces and the response field name shared by both requests.
     */
    private companion object {
        const val V1_PROJECTS_PATH = "v1/projects"
        const val TOKEN_INVALIDATE_PATH = "token:invalidate"
        const val TOKEN_NEW_PATH = "token:new"
        const val PUSH_TOKEN = "token"
    }
}
