/*
 * Sends a channel message to one of three RouterHostApi calls, chosen by the constructor index.
 * Indexes 0 and 1 pass the reply into a callback that answers later. Any other index calls
 * hasPermission at once and replies immediately.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


class FileMessageHandler(private val index: Int, private val api: RouterHostApi) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when(index){
            0 -> {api.setDialogHandler(NullResultResumerD(reply)) }
            1 -> {
                val args = message as List<Any?>
                val argUserName = args[0] as String
                api.observeLogin(argUserName, WrappedResultCallback(reply))
            }
            else -> {
                val args = message as List<Any?>
                val argPermission = args[0] as String

                // Any Throwable from hasPermission becomes a wrapped error reply instead of
                // escaping onMessage.
                val wrapped: List<Any?> = try {
                    PigeonResults.wrapResult(api.hasPermission(argPermission))
                } catch (it: Throwable) {
                    PigeonResults.wrapError(it)
                }
                reply.reply(wrapped)

            }

        }
    }
}
