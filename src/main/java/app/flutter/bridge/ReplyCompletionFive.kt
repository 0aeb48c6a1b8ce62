package app.flutter.bridge

import androidx.appcompat.widget.p_2
import io.flutter.plugin.common.BasicMessageChannel

class ReplyCompletionFive(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(p_2.n(err))
        } else {
            // Success sends a list with one null element, so it is never read as an error.
            reply.reply(listOf(null))
        }
    }
}
