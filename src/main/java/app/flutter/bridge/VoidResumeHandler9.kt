package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer

class VoidResumeHandler9(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // Failure goes through p_2.n. Success replies with a wrapped null.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(androidx.appcompat.widget.p_2.n(throwable))
        } ?: continuation.reply(Buffer.wrapResult(null))
    }
}
