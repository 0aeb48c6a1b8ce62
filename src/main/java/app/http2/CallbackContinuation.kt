package app.http2

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackContinuation(
    val call: Call,
    continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    val continuation: CancellableContinuation<Response> = continuation

    override fun onFailure(call: Call, e: IOException) {
        // When the call was cancelled, the failure is dropped and the continuation is not resumed
        // here.
        if (call.isCanceled()) return
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    // Cancels the underlying call; any failure while cancelling is ignored.
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ex: Throwable) {
        }
    }
}
