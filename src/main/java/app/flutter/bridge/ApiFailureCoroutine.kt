/*
 * Reports a failed apiSend2 request to Flutter: invoke hands onResult a failure that carries the
 * error, and the scope argument is not used.
 */
package app.flutter.bridge

import kotlinx.coroutines.CoroutineScope

/** MyFlutterEngineData.apiSend2, when the request fails: the error goes back as a failure result. */
class ApiFailureCoroutine(
    private val onResult: (Result<ApiPigeonResponseData2>) -> Unit,
    private val error: ApiCallException,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The error is passed as data inside a failure result rather than thrown, so onResult must
        // check for it.
        onResult(Result.failure(error))
    }
}
