/*
 * Converts a Result into the reply format: a failure is wrapped by PigeonResults.wrapError, and a
 * success becomes a single-element list.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class UnitResultCallbackW(reply: BasicMessageChannel.Reply<Any?>) : 
    (Result<*>) -> Unit {

    private val continuation: BasicMessageChannel.Reply<Any?> = reply
    
    override fun invoke(result: Result<*>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            continuation.reply(PigeonResults.wrapError(error))
        } else {
            // Whatever the success value was, the reply contains just null.
            continuation.reply(listOf(null))
        }
    }
}
