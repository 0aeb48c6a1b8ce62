/*
 * Reports the outcome of a Flutter channel call, which returns no value, to the stored callback as
 * a Result<Unit>. A list of two or more entries becomes a PigeonError, and a reply that is not a
 * list becomes a connection error.
 */
package app.handlers


import app.flutter.bridge.PigeonError


import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ChannelReplyListener(
    val callback: Any,
    val channelName: Any
): BasicMessageChannel.Reply<Any?> {

    override fun reply(result: Any?) {
        val onResult = callback as (Result<Unit>) -> Unit
        val name = channelName as String

        if (result is List<*>) {
            if (result.size > 1) {
                onResult(Result.failure(PigeonError(
                    result[0] as String,
                    result[1] as String,
                    result[2] as String?
                )))
            } else {
                // A list with one entry or fewer means success.
                onResult(Result.success(Unit))
            }
        } else {
            onResult(Result.failure(PigeonResults.createConnectionError(name)))
        }
    }

}
