/*
 * Packs one chunk of a streamed response as a suspend function, so a coroutine launcher can run it
 * and hand the bytes to Flutter's "data" method.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

/** MyFlutterEngineData.apiSend2: one chunk of a streamed response body goes to Flutter as "data". */
class SendDataCoroutine(private val channel: MethodChannel, private val data: ByteArray) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With a null result callback, any reply or error from the Dart side is ignored.
        channel.invokeMethod("data", data, null)
    }
}
