/*
 * Routes one incoming channel message to RouterHostApi, choosing the call by the fixed kind given
 * at construction. Kinds 0 and 1 ignore the message and hand the api a callback built from the
 * reply, while any other kind answers at once.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

internal class ApiCallHandler(private val api: RouterHostApi, private val kind: Int) :
    BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                val cb = VoidReplyFour(reply)
                api.setClipboardHandler(cb)
            }
            1 -> {
                val cb = UnitResultCallbackW(reply)
                api.setProfileHandler(cb)
            }
            else -> {
                // Only isAllowed sits inside the try, so an exception it throws becomes a wrapped
                // error reply. A normal result goes back as a one-element list.
                val args = message as List<Any?>
                val deep = args[0] as String
                val result = try {
                    listOf(api.isAllowed(deep))
                } catch (e: Throwable) {
                    PigeonResults.wrapError(e)
                }
                reply.reply(result)
            }
        }
    }
}
