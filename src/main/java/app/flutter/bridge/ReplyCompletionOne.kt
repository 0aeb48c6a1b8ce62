/*
 * Adapts the completion of an asynchronous Unit call into a channel reply. The only thing checked
 * is whether the Result holds an exception, so a value never has to be encoded.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionOne(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(PigeonResults.wrapError(err))
        } else {
            reply.reply(listOf(null))
        }
    }
}
