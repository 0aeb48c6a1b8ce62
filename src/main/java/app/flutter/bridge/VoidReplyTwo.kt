package app.flutter.bridge

import pigeon.PigeonResults

class VoidReplyTwo(
    reply: si.a_2
) : (Result<Unit>) -> Unit {
    private val reply: si.b_2.d_2<Any?> = reply

    /**
     * Calls reply.c exactly once per result. Success carries null, and failure carries the wrapped
     * error.
     */
    override fun invoke(result: Result<Unit>) {
        result.fold(
            onSuccess = { reply.c(PigeonResults.wrapResult(null)) },
            onFailure = { error -> reply.c(androidx.appcompat.widget.p_2.n(error)) }
        )
    }
}
