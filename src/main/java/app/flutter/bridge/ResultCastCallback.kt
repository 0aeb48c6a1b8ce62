package app.flutter.bridge

import app.flutter.channel.ChannelCodec
import app.flutter.pigeon.Buffer
import app.flutter.pigeon.PigeonErrors

class ResultCastCallback(
    private val continuation: ChannelCodec.ChannelReply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // This is null on failure. The AuthTokenData? cast runs only on success, where a null
        // value is still allowed.
        val wrapped = result.getOrNull()
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonErrors.wrapError(throwable))
        } ?: continuation.reply(Buffer.wrapResult(wrapped as AuthTokenData?))
    }
}
