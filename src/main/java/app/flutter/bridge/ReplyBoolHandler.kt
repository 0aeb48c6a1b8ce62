/*
 * Turns a Result<Boolean?> into one channel reply. A failure is sent through
 * PigeonResults.wrapError and a success through wrapResult, with a null Boolean sent as null.
 */
package app.flutter.bridge

import pigeon.PigeonResults
import io.flutter.plugin.common.BasicMessageChannel

class ReplyBoolHandler(
    reply: BasicMessageChannel.Reply<Any?>
) : (Result<Boolean?>) -> Unit {
    private val reply: BasicMessageChannel.Reply<Any?> = reply

    override fun invoke(result: Result<Boolean?>) {
        val value = result.getOrNull()
        val error = result.exceptionOrNull()
        
        if (error != null) {
            reply.reply(PigeonResults.wrapError(error))
        } else {
            reply.reply(PigeonResults.wrapResult(value))
        }
    }
}
