/*
 * Answers Flutter's cancel call for an apiSend2 request with an empty success; the scope is
 * unused.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

/** MyFlutterEngineData.apiSend2, when Flutter cancels a request: the cancel call is answered. */
class ApiSendSuspendBlock(private val callback: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.success(null)
    }
}
