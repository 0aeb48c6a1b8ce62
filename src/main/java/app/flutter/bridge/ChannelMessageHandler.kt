/*
 * Turns Flutter's reply into a Result<Unit> for callback. A list of zero or one element counts as
 * success, and a longer list becomes a PigeonError. A null or non-list message becomes a
 * connection error built from channelName.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

// Handles the reply to a message sent on channelName; a list of more than one element carries an error.
class ChannelMessageHandler(private val variant: Int, private val channelName: String, private val callback: (Result<Unit>) -> Unit) : BasicMessageChannel.Reply<Any?> {
    override fun reply(message: Any?) {
        // Both branches run the same steps, so the value of variant does not change which Result
        // reaches callback.
        when (variant) {
            0 -> {
                if (message is List<*>) {
                    if (message.size > 1) {
                        // Entries 0 and 1 must be Strings and entry 2 a String or null; any other
                        // type throws ClassCastException here, before callback runs.
                        val a = Result.failure<Unit>(
                            PigeonError(
                            message[0] as String,
                            message[1] as String,
                            message[2] as String?)
                        )
                        callback(a)
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    // A null reply, or any value that is not a List, ends up here.
                    val c = Result.failure<Unit>(PigeonResults.createConnectionError(this.channelName))
                    callback(c)
                }
            }
            else -> {
                if (message is List<*>) {
                    if (message.size > 1) {
                        val d = Result.failure<Unit>(
                            PigeonError(
                            message[0] as String,
                            message[1] as String,
                            message[2] as String?)
                        )
                        callback(d)
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    val f = Result.failure<Unit>(PigeonResults.createConnectionError(this.channelName))
                    callback(f)
                }
            }
        }
    }
}
