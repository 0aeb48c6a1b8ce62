/*
 * Passes one incoming Flutter channel message to a RouterHostApi setter picked by the methodId
 * fixed at construction. The channel reply is wrapped so the API can answer later.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel

internal class ConsultationMessageHandler(
    private val api: RouterHostApi,
    private val methodId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) {
        when (methodId) {
            0 -> {
                api.setShareHandler(NullResultResumer(reply))
            }

            1 -> {
                api.setLogHandler(VoidReplyThree(reply))
            }

            else -> {
                // Any methodId other than 0 or 1 lands here, and the message must be a list whose
                // second item is a string list, or the casts throw.
                val args = message as List<*>
                val eventId = args[0] as String?
                val appId = (args[1] as List<String>)
                api.setBatchHandler(appId, VoidResumeHandler11(reply))
            }
        }
    }
}
