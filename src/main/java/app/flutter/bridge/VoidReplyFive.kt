package app.flutter.bridge

import pigeon.PigeonResults

class VoidReplyFive(
    reply: si.a_2
) : (Result<Unit>) -> Unit {
    private val reply: si.b_2.d_2<Any?> = reply

    /**
     * Calls reply.c once per result: with null on success, or with the wrapped error on failure.
     */
    override fun invoke(result: Result<Unit>) {
        result.fold(
            onSuccess = { reply.c(PigeonResults.wrapResult(null)) },
            onFailure = { error -> reply.c(androidx.appcompat.widget.p_2.n(error)) }
        )
    }
}
