package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionThree(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(PigeonResults.wrapError(err))
        } else {
            // Success replies with a single null element, and failure replies with wrapError's
            // encoding.
            reply.reply(listOf(null))
        }
    }
}
