/*
 * Adapts a Kotlin Result callback to a Flutter BasicMessageChannel reply for a host call that
 * returns nothing. The reply object is held until invoke runs.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


class VoidResumeHandler9(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // Failure goes through PigeonResults.wrapError. Success replies with a wrapped null.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(null))
    }
}
