/*
 * Answers a void host call with one reply, using an explicit if/else on exceptionOrNull. A
 * throwable becomes a wrapped error; otherwise the reply is a wrapped null.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


class VoidResumeHandlerAlt(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val exception = result.exceptionOrNull()
        if (exception != null) {
            continuation.reply(PigeonResults.wrapError(exception))
        } else {
            continuation.reply(PigeonResults.wrapResult(null))
        }
    }
}
