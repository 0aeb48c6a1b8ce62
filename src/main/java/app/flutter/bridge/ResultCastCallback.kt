/*
 * Replies once per Result. A failure goes through PigeonResults.wrapError. A success is cast to
 * AuthTokenData? and wrapped, so a success value of any other type throws at the cast.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


class ResultCastCallback(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val wrapped = result.getOrNull()
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(wrapped as AuthTokenData?))
    }
}
