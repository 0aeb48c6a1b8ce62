package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // On failure the throwable goes through PigeonResults.wrapError into the reply. On success the reply is a
        // wrapped null.
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(null))
    }
}
