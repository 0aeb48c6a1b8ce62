/*
 * Turns a Result into one channel reply. A failure goes through PigeonResults.wrapError. Otherwise
 * the value is cast to Long? and wrapped, so a non-Long success value throws at the cast.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


class LongResumeHandler(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val wrapped = result.getOrNull()
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(wrapped as Long?))
    }
}
