package app.http2

import en.f0_2
import en.f_2
import en.g_2
import `in`.e_2
import jk.l_2
import kotlinx.coroutines.j_2
import kotlinx.coroutines.k_2
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackContinuation(
    val call: f_2,
    continuation: k_2<f0_2>
) : g_2, l_2<Throwable?, Unit> {

    val continuation: j_2<f0_2> = continuation

    override fun a(call: e_2, e: IOException) {
        // When call.p is set, the failure is dropped and the continuation is not resumed here.
        if (call.p) return
        continuation.resumeWithException(e)
    }

    override fun b(call: e_2, response: f0_2) {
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
