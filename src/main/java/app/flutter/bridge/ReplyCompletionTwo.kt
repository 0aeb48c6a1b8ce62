package app.flutter.bridge

import androidx.appcompat.widget.p_2
import io.flutter.plugin.common.BasicMessageChannel

class ReplyCompletionTwo(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val err = result.exceptionOrNull()
        if (err != null) {
            reply.reply(p_2.n(err))
        } else {
            // A one-element list holding null signals success to the caller.
            reply.reply(listOf(null))
        }
    }
}
