/*
 * Turns a raw channel reply into a Result<Unit> and passes it to the callback once. Both kind
 * branches decode in the same way, so kind does not change the outcome.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

internal class ChannelCallHandler(
    private val kind: Int,
    private val channelName: String,
    private val callback: (Result<Unit>) -> Unit
) : BasicMessageChannel.Reply<Any?> {

    // A list with more than one element is an error reply, a list otherwise is success,
    // anything that is not a list means the channel could not be reached.
    override fun reply(message: Any?) {
        when (kind) {
            0 -> {
                val result: Result<Unit> = if (message is List<*>) {
                    // An error reply carries the code, message and details at indices 0, 1 and 2.
                    // For example, ["E", "bad", null] becomes a PigeonError with those three
                    // fields, while [null] counts as success.
                    if (message.size > 1) {
                        Result.failure(
                            PigeonError(message[0] as String, message[1] as String, message[2] as String?)
                        )
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    // A reply that is not a list, such as null, is reported as a connection error
                    // that names this channel, so the callback still receives exactly one result.
                    Result.failure(PigeonResults.createConnectionError(channelName))
                }
                callback(result)
            }
            else -> {
                val result: Result<Unit> = if (message is List<*>) {
                    if (message.size > 1) {
                        Result.failure(
                            PigeonError(message[0] as String, message[1] as String, message[2] as String?)
                        )
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(PigeonResults.createConnectionError(channelName))
                }
                callback(result)
            }
        }
    }
}
