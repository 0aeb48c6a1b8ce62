package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class ProfileResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<ApiPigeonHostsData?>) -> Unit {
    override fun invoke(result: Result<ApiPigeonHostsData?>) {
        // A failure is wrapped by PigeonResults.wrapError; success sends a one-element list, null when no hosts
        // data.
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            continuation.reply(PigeonResults.wrapError(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
