/*
 * Chooses one RouterHostApi registration by the constructor index. Index 0 sets the theme handler
 * without reading the message. Any other index takes an event name from the first list element and
 * sets a push handler.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel


class MessageChannelHandler(private val index: Int, private val api: RouterHostApi) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
         when(index){
            0-> api.setThemeHandler(VoidResumeHandler8(reply))

            else -> {
                val args = message as List<Any?>
                val argEventName = args[0] as String

                api.setPushHandler(argEventName, NullResultResumer(reply))

            }
        }
    }
}
