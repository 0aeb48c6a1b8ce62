// Stand-in for the VK push SDK's com.vk.push.core.network.utils (not served here): awaiting an OkHttp call,
// JSON request bodies, and the error a push server body reports ({"error": {"code": .., "message": ..}}).
package com.vk.push.core.network.utils

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

data class ErrorResponse(val code: Int, val message: String?)

suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}

fun String.toJsonRequestBody(): RequestBody = toRequestBody("application/json; charset=utf-8".toMediaType())

fun String.hasErrorBody(): Boolean = runCatching { JSONObject(this).has("error") }.getOrDefault(false)

fun String.parseErrorResponse(): ErrorResponse {
    val error = JSONObject(this).get("error")
    return if (error is JSONObject) {
        ErrorResponse(error.optInt("code"), if (error.has("message")) error.getString("message") else null)
    } else {
        ErrorResponse(0, error.toString())
    }
}
