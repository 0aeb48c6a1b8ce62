package app.flutter.bridge

import androidx.compose.ui.platform.l2_2
import io.flutter.plugin.common.BasicMessageChannel

class SuspendResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<ApiException?>) -> Unit {
    override fun invoke(result: Result<ApiException?>) {
        val exceptionOrNull = result.exceptionOrNull()
        // A failure is wrapped by l2_2.m; success sends a one-element list, possibly holding null.
        if (exceptionOrNull != null) {
            continuation.reply(l2_2.m(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
