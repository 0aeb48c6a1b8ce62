/*
 * Turns a Result into a pigeon reply: a failure goes through PigeonResults.wrapError, and a
 * success is sent as a one-element list.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class UnitResultCallback(reply: BasicMessageChannel.Reply<Any?>) : 
    (Result<*>) -> Unit {

    private val continuation: BasicMessageChannel.Reply<Any?> = reply
    
    override fun invoke(result: Result<*>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            continuation.reply(PigeonResults.wrapError(error))
        } else {
            // Any success value is dropped; only null is sent back.
            continuation.reply(listOf(null))
        }
    }
}
