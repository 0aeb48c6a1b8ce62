/*
 * Turns a Result<Long?> into one channel reply. A failure is sent through PigeonResults.wrapError
 * and a success through wrapResult, with a null Long sent as null.
 */
package app.flutter.bridge

import pigeon.PigeonResults
import io.flutter.plugin.common.BasicMessageChannel

class ReplyLongHandler(
    reply: BasicMessageChannel.Reply<Any?>
) : (Result<Long?>) -> Unit {
    private val reply: BasicMessageChannel.Reply<Any?> = reply

    override fun invoke(result: Result<Long?>) {
        val value = result.getOrNull()
        val error = result.exceptionOrNull()
        
        if (error != null) {
            reply.reply(PigeonResults.wrapError(error))
        } else {
            reply.reply(PigeonResults.wrapResult(value))
        }
    }
}
