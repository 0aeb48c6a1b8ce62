package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionFour(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(PigeonResults.wrapError(err))
        } else {
            // The single-element list marks success, and an error goes through PigeonResults.wrapError.
            reply.reply(listOf(null))
        }
    }
}
