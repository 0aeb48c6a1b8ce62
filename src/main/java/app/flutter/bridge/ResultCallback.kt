/*
 * Answers a channel reply from a Result: a failure is sent through wrapError, and any success as a
 * one-item list holding null.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults.wrapError

internal class ResultCallback(
    val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(r: Result<Any?>) {
        val error = r.exceptionOrNull()
        if (error != null) reply.reply(wrapError(error)) else reply.reply(listOf(null))
    }
}
