package app.flutter.bridge

import androidx.appcompat.widget.p_2
import io.flutter.plugin.common.BasicMessageChannel

class ReplyCompletionThree(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(p_2.n(err))
        } else {
            // Success replies with a single null element, and failure replies with p_2.n's
            // encoding.
            reply.reply(listOf(null))
        }
    }
}
