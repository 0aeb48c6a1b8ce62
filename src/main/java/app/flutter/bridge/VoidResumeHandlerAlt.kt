package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer
import app.flutter.pigeon.PigeonErrors

class VoidResumeHandlerAlt(private val continuation: ChannelCodec.ChannelReply<Any?>) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // Each call sends exactly one reply: the wrapped error on failure, otherwise a wrapped
        // null.
        val exception = result.exceptionOrNull()
        if (exception != null) {
            continuation.reply(PigeonErrors.wrapError(exception))
        } else {
            continuation.reply(Buffer.wrapResult(null))
        }
    }
}
