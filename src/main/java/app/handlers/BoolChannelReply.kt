/*
 * Turns a Flutter message-channel reply into a Result<Boolean> for the stored callback. A list
 * with more than one entry is read as an error of code, message and details. A one-entry list
 * carries the value. Any non-list reply is reported as a connection error that names the channel.
 */
package app.handlers


import app.flutter.bridge.PigeonError



import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class BoolChannelReply(
    val kind: Int,
    val callback: Any,
    val channelName: Any
): BasicMessageChannel.Reply<Any?> {

    override fun reply(result: Any?) {
        val onResult = callback as (Result<Boolean>) -> Unit
        val name = channelName as String

        if (result is List<*>) {
            if (result.size > 1) {
                onResult(Result.failure(PigeonError(
                    result[0] as String,
                    result[1] as String,
                    result[2] as String?
                )))
            } else {
                // A null single entry fails with a "null-error", because the expected Boolean may
                // not be null.
                if (result[0] == null) {
                    onResult(Result.failure(PigeonError(
                        "null-error",
                        "Flutter api returned null value for non-null return value.",
                        ""
                    )))
                } else {
                    val out = result[0] as Boolean
                    onResult(Result.success(out))
                }
            }
        } else {
            onResult(Result.failure(PigeonResults.createConnectionError(name)))
        }
    }
}
