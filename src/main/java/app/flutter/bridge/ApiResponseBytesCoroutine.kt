/*
 * Builds the success answer for an apiSend2 request whose body was read whole. The status code,
 * reason, a number parsed from text, the headers and the body bytes go into one response object,
 * which is passed to onResult.
 */
package app.flutter.bridge

import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

/** MyFlutterEngineData.apiSend2, when a whole response arrives: status, headers and body go back. */
class ApiResponseBytesCoroutine(
    private val onResult: (Result<ApiPigeonResponseData2>) -> Unit,
    private val request: ApiPigeonRequestData2,
    private val response: Response,
    private val numberText: String,
    private val body: ByteArray,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // numberText must be a decimal long, for example "42" gives 42L. Null or non-numeric text
        // throws NumberFormatException, and onResult is then skipped.
        val number = numberText.toLong()
        // Copied into a mutable map; a header name that repeats keeps only its last value.
        val headers = HashMap<String?, String?>(response.headers.toMap())
        // The same array reference given to the constructor goes into the response data.
        val data = ApiPigeonResponseData2(request, response.code.toLong(), response.message, number, headers, body)
        onResult(Result.success(data))
    }
}
