package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler8(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // Failure replies with the p_2.n result for the throwable. Otherwise the reply is a
        // wrapped null, since nothing is returned.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
