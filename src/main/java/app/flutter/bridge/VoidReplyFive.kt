package app.flutter.bridge

import pigeon.PigeonResults
import io.flutter.plugin.common.BasicMessageChannel

class VoidReplyFive(
    reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    private val reply: BasicMessageChannel.Reply<Any?> = reply

    /**
     * Calls reply.reply once per result: with null on success, or with the wrapped error on failure.
     */
    override fun invoke(result: Result<Unit>) {
        result.fold(
            onSuccess = { reply.reply(PigeonResults.wrapResult(null)) },
            onFailure = { error -> reply.reply(PigeonResults.wrapError(error)) }
        )
    }
}
