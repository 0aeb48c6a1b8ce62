/*
 * Routes one Flutter channel message to a RouterHostApi method picked by the methodId fixed at
 * construction. It unpacks the list arguments and wraps the channel reply so the API can answer
 * asynchronously.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel

internal class HostApiMessageHandler(
    private val api: RouterHostApi,
    private val methodId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) {
        when (methodId) {
            0 -> {
                val args = message as List<*>
                // Both casts are non-null, so a null eventId or slot throws here; only the else
                // branch accepts a null eventId.
                val eventId = args[0] as String
                val slot = args[1] as String
                api.sendCallback(eventId, slot, ReplyCompletionFive(reply))
            }

            1 -> {
                val eventId = (message as List<*>)[0] as String
                api.observeUpdates(eventId, VoidReplyTwo(reply))
            }

            else -> {
                val args = message as List<*>
                val eventId = args[0] as String?
                val filesToDelete = args[1] as List<String>
                api.applyRoute(eventId, filesToDelete, VoidResumeHandler9(reply))
            }
        }
    }
}
