/*
 * A suspend function that, once run, calls "end" on the channel with no arguments so Flutter knows
 * the streamed body is complete.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

/** MyFlutterEngineData.apiSend2: the end of a streamed response body goes to Flutter as "end". */
class SendEndCoroutine(private val channel: MethodChannel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        channel.invokeMethod("end", null, null)
    }
}
