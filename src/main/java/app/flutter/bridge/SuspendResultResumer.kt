package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class SuspendResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<ApiException?>) -> Unit {
    override fun invoke(result: Result<ApiException?>) {
        val exceptionOrNull = result.exceptionOrNull()
        // A failure is wrapped by PigeonResults.wrapError; success sends a one-element list, possibly holding null.
        if (exceptionOrNull != null) {
            continuation.reply(PigeonResults.wrapError(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
