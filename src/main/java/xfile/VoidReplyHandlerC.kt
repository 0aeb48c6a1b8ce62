/*
 * Answers a Flutter channel call from a Result. The failure goes out through fromThrowable, and
 * success goes out as a one-item list containing null.
 */
package xfile

import app.document.fromThrowable
import io.flutter.plugin.common.BasicMessageChannel

class VoidReplyHandlerC(
    val replyChannel: BasicMessageChannel.Reply<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val wrapper = result as Result<*>
        val error = wrapper.exceptionOrNull()
        if (error != null) {
            val listError = fromThrowable(error)
            replyChannel.reply(listError)
        } else {
            // Lists of one item or fewer are the success shape that the readers here expect.
            val wrapped = listOf(null)
            replyChannel.reply(wrapped)
        }
    }
}
