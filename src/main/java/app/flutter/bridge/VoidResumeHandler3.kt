package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults


/** Sends the outcome of a void host call back through the channel reply. */
class VoidResumeHandler3(
    private val continuation: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    /**
     * Each call sends exactly one reply. A failure sends the PigeonResults.wrapError form of the throwable; success
     * sends a wrapped null.
     */
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throwable ->
            continuation.reply(PigeonResults.wrapError(throwable))
        } ?: continuation.reply(PigeonResults.wrapResult(null))
    }
}
