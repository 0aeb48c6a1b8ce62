/*
 * Answers a pigeon reply from a Result, sending the wrapped error on failure or a list holding
 * only null on success.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class UnitResultCallbackV(reply: BasicMessageChannel.Reply<Any?>) : 
    (Result<*>) -> Unit {

    private val continuation: BasicMessageChannel.Reply<Any?> = reply
    
    override fun invoke(result: Result<*>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            continuation.reply(PigeonResults.wrapError(error))
        } else {
            // The success value is never forwarded; the reply carries null alone.
            continuation.reply(listOf(null))
        }
    }
}
