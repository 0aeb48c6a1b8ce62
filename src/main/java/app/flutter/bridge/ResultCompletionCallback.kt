/*
 * Sends a Result to a channel reply, using wrapError under an alias for failures and a single-null
 * list for every success value.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults.wrapError as wrapException

internal class ResultCompletionCallback(
    val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(r: Result<Any?>) {
        val error = r.exceptionOrNull()
        if (error != null) reply.reply(wrapException(error)) else reply.reply(listOf(null))
    }
}
