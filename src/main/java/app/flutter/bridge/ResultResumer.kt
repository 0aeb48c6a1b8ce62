package app.flutter.bridge

import androidx.compose.ui.platform.l2_2
import io.flutter.plugin.common.BasicMessageChannel

class ResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<ApiPigeonResponseData?>) -> Unit {
    override fun invoke(result: Result<ApiPigeonResponseData?>) {
        // A failure is wrapped by l2_2.m; success sends a one-element list, null when there is no
        // response.
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            continuation.reply(l2_2.m(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
