package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler8(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // Failure replies with the PigeonResults.wrapError result for the throwable. Otherwise the reply is a
        // wrapped null, since nothing is returned.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(null))
    }
}
