package app.flutter.bridge

import pigeon.PigeonResults
import io.flutter.plugin.common.BasicMessageChannel

class VoidReplyTwo(
    reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    private val reply: BasicMessageChannel.Reply<Any?> = reply

    /**
     * Calls reply.reply exactly once per result. Success carries null, and failure carries the wrapped
     * error.
     */
    override fun invoke(result: Result<Unit>) {
        result.fold(
            onSuccess = { reply.reply(PigeonResults.wrapResult(null)) },
            onFailure = { error -> reply.reply(PigeonResults.wrapError(error)) }
        )
    }
}
