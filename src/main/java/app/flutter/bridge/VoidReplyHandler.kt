package app.flutter.bridge

import pigeon.PigeonResults

class VoidReplyHandler(
    reply: si.a_2
) : (Result<Unit>) -> Unit {
    private val reply: si.b_2.d_2<Any?> = reply

    /**
     * Calls reply.c exactly once: with null on success, or with the failure's error through a
     * separate wrapper.
     */
    override fun invoke(result: Result<Unit>) {
        result.fold(
            onSuccess = { reply.c(PigeonResults.wrapResult(null)) },
            onFailure = { error -> reply.c(androidx.appcompat.widget.p_2.n(error)) }
        )
    }
}
