package app.pigeon.dispatch

import io.flutter.plugin.common.BasicMessageChannel
import xfile.XFileHostApi
import pigeon.PigeonResults

/** Handles XFile's openFileSelectorBottomSheet channel; [kind] names the call site. */
class PigeonChannelDispatcher(val target: Any, val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // The reply goes to the callback, and this method returns without answering.
        val x = target as XFileHostApi
        val event = message as List<Any?>
        // Any other type, including null, fails the cast, and no reply is sent.
        val value = event[0]
        // Small numbers may arrive as Int.
        val id = if (value is Int) value.toLong() else value as Long
        (x).openFileSelectorBottomSheet(id) { result ->
            reply.reply(result.fold({ PigeonResults.wrapResult(it) }, { PigeonResults.wrapError(it) }))
        }
    }
}
