/*
 * Posts the ready batch to the base URL plus /gelf and runs the blocking OkHttp call on
 * Dispatchers.IO, so callers can await it from any coroutine.
 */
package graylog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString
import java.io.IOException

/**
 * The Graylog sender GraylogTree calls graylogApiService: posts a batch of GELF lines (one JSON
 * object per line) to the server's GELF HTTP input.
 */
class ChatFragment(private val client: OkHttpClient) {

    suspend fun send(url: String, body: ByteString) = withContext(Dispatchers.IO) {
        // trimEnd keeps a single slash, so a base URL that ends in / still gives .../gelf.
        val request = Request.Builder()
            .url(url.trimEnd('/') + "/gelf")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response even when the non-2xx check throws; network failures from
        // execute also arrive as IOException.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Graylog answered ${response.code}")
        }
    }
}
