package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler7(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    /**
     * Exactly one reply is sent per result: p_2.n of the failure, or a wrapped null for success.
     */
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
