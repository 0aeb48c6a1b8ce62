package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class NullResultResumerH(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            // A failure is wrapped by PigeonResults.wrapError; success replies with a one-element list holding null.
            continuation.reply(PigeonResults.wrapError(exceptionOrNull))
        } else {
            continuation.reply(listOf(null))
        }
    }
}
