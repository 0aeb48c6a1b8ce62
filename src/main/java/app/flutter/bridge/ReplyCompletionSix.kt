/*
 * Serves as the completion callback for a host call and turns its Result<Unit> into the single
 * reply the channel expects, whichever way the call ends.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ReplyCompletionSix(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(PigeonResults.wrapError(err))
        } else {
            // Failure goes through PigeonResults.wrapError. Success sends listOf(null).
            reply.reply(listOf(null))
        }
    }
}
