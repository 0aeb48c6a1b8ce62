/*
 * Turns a Flutter channel message into a RouterHostApi call, chosen by the index fixed at
 * construction. Index 0 reads an argument list and registers a request handler; any other index
 * ignores the message and registers a crash handler.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel


class AuthMessageHandler(private val index: Int,private val api: RouterHostApi) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
         when(index){
            0 -> {
                // The list needs at least three elements: two Strings and then a Boolean. Any
                // other shape throws at the casts.
                val args = message as List<Any?>
                val argChannel = args[0] as String
                val argHandlerName = args[1] as String
                val argChannelType = args[2] as Boolean
                api.setRequestHandler(
                    argChannel,
                    argHandlerName,
                    UnitResultCallbackV(reply)
                )

            }
             else -> api.setCrashHandler(VoidResumeHandler(reply))
        }
    }
}
