/*
 * Handles one of three router messages, chosen by the caseIndex fixed at construction, and
 * forwards it to RouterHostApi with a wrapper around the reply.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel

class PigeonHandlerA(private val api: RouterHostApi, private val caseIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Any index other than 0 or 1, negatives included, goes to the media handler.
        when (caseIndex) {
            0 -> {
                val args = message as List<Any?>
                val urlArg = args[0] as String
                api.setStorageHandler(urlArg, NullResultResumerG(reply))
            }
            1 -> api.setAnalyticsHandler(NullResultResumer(reply))
            else -> api.setMediaHandler(VoidResumeHandler4(reply))
        }
    }
}
