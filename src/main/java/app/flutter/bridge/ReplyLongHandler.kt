package app.flutter.bridge

import pigeon.PigeonResults

class ReplyLongHandler(
    reply: si.a_2
) : (Result<Long?>) -> Unit {
    private val reply: si.b_2.d_2<Any?> = reply

    override fun invoke(result: Result<Long?>) {
        val value = result.getOrNull()
        val error = result.exceptionOrNull()
        
        // An error takes precedence. Otherwise the value is wrapped, even when it is null.
        if (error != null) {
            reply.c(yn.i_2.o(error))
        } else {
            reply.c(PigeonResults.wrapResult(value))
        }
    }
}
