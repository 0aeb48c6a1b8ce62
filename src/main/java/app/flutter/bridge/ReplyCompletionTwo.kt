/*
 * Gives a Result<Unit> back to the waiting Flutter side. An exception is packed by
 * PigeonResults.wrapError, and a normal completion is acknowledged with a list holding one null.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionTwo(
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
