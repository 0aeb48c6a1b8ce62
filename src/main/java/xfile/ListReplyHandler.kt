/*
 * Turns a Flutter message channel reply into a Result<Unit> for the callback. When the reply is a
 * List, more than one element means an error triple of code, message and optional details, which
 * is reported as a failing PigeonError; a shorter List means success. A reply that is not a List,
 * null included, becomes the PigeonResults connection error named after channelName. The 0, 1 and
 * else branches run identical code, so kind does not change the outcome.
 */
package xfile


import app.flutter.bridge.PigeonError
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ListReplyHandler(
    private val kind: Int,
    private val channelName: String,
    private val callback: (Result<Unit>) -> Unit
) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        // kind selects which Pigeon API's error type this reply is reported with
        when (kind) {
            // kind 0 reports PmpEchoMessage, 1 TripleStringMessage, any other value
            // PigeonError.
            0 -> {
                // Example: a reply of listOf("timeout", "no answer", null) yields failure
                // PigeonError("timeout", "no answer", null), while an empty list yields success.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(Result.failure(
                            PigeonError(reply[0] as String, reply[1] as String, reply[2] as String?)
                        ))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(Result.failure(PigeonResults.createConnectionError(channelName)))
                }
            }
            1 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(Result.failure(
                            PigeonError(reply[0] as String, reply[1] as String, reply[2] as String?)
                        ))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(Result.failure(PigeonResults.createConnectionError(channelName)))
                }
            }
            else -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(Result.failure(
                            PigeonError(reply[0] as String, reply[1] as String, reply[2] as String?)
                        ))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    // The callback receives the connection failure as a Result instead of an
                    // exception escaping reply.
                    callback(Result.failure(PigeonResults.createConnectionError(channelName)))
                }
            }
        }
    }
}
