/*
 * Builds the first answer for a streamed apiSend2 request. The status code, reason, a number
 * parsed from text and the headers go to onResult right away, before any body bytes exist.
 */
package app.flutter.bridge

import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

/**
 * MyFlutterEngineData.apiSend2, when a streamed response arrives: its status and headers go back
 * with an empty body, which follows in chunks.
 */
class ApiResponseCoroutine(
    private val onResult: (Result<ApiPigeonResponseData2>) -> Unit,
    private val request: ApiPigeonRequestData2,
    private val response: Response,
    private val numberText: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // numberText must be a decimal long, for example "42" gives 42L. Null or non-numeric text
        // throws NumberFormatException, and onResult is then skipped.
        val number = numberText.toLong()
        // Copied into a HashMap; a header name that repeats keeps only its last value.
        val headers = HashMap<String?, String?>(response.headers.toMap())
        // The body is always an empty array here. ApiResponseBytesCoroutine is the variant that
        // passes real bytes.
        val data = ApiPigeonResponseData2(request, response.code.toLong(), response.message, number, headers, ByteArray(0))
        onResult(Result.success(data))
    }
}
