package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler3(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    /**
     * Each call sends exactly one reply. A failure sends the p_2.n form of the throwable; success
     * sends a wrapped null.
     */
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
