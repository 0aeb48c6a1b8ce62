package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<ApiPigeonResponseData?>) -> Unit {
    override fun invoke(result: Result<ApiPigeonResponseData?>) {
        // A failure is wrapped by PigeonResults.wrapError; success sends a one-element list, null when there is no
        // response.
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            continuation.reply(PigeonResults.wrapError(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
