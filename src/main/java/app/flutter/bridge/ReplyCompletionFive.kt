/*
 * Bridges a Result<Unit> callback to a channel reply and sends one message per call: the exception
 * wrapped by PigeonResults.wrapError on failure, or listOf(null) on success.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionFive(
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
