/*
 * Dispatches a Flutter basic-message-channel call to one of two host APIs chosen by kind. Kind 5
 * replies at once with the HTTP headers, wrapped as a result or an error, and every other kind
 * decodes a list of consultation IDs and passes the reply on to the cancel call.
 */
package app.sdk

import app.flutter.bridge.FlutterHostApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.VoidReplyHandler
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

/**
 * Kind picks the channel handler; target must be the API of that kind.
 */
class ChannelHandler(private val target: Any, private val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Only the header call sits inside the try, so a target of the wrong type throws out
            // of onMessage rather than being wrapped as an error.
            5 -> {
                val api = target as MyHostApiTemplate
                val wrapped = try {
                    PigeonResults.wrapResult(
                        api.getHttpApiHeaders()
                    )
                } catch (exception: Throwable) {
                    PigeonResults.wrapError(exception)
                }
                reply.reply(
                    wrapped
                )
            }

            else -> {
                val api = target as FlutterHostApi
                val args = message as List<Any?>
                val consultationIds = args[0] as List<String>
                // Answered once the cancels have run: null, or the error triple.
                api.cancelConsultations(
                    consultationIds,
                    VoidReplyHandler(reply)
                )
            }
        }
    }
}
