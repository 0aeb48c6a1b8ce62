package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler4(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    /**
     * A void call has no value to return, so success replies with a wrapped null. Failure replies
     * through p_2.n.
     */
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
