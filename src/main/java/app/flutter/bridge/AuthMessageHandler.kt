package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.channel.MessageReply

class AuthMessageHandler(private val index: Int,private val api: RouterHostApi) : ChannelCodec.MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
         when(index){
            // This needs a list of channel, handler name and a Boolean, in that order. Wrong types
            // throw ClassCastException.
            0 -> {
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
