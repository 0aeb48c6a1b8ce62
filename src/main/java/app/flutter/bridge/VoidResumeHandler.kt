package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // On failure the throwable goes through p_2.n into the reply. On success the reply is a
        // wrapped null.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
