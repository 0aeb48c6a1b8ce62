package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler7(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    /**
     * Exactly one reply is sent per result: PigeonResults.wrapError of the failure, or a wrapped null for success.
     */
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(null))
    }
}
