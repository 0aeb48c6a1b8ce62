/*
 * On a "cancel" method call, cancels the OkHttp call it was built with and launches
 * ApiSendSuspendBlock with the result on the host's scope. Any other method is ignored.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch
import okhttp3.Call

class CancelCallHandler(
    private val httpCall: Call,
    private val owner: FlutterEngineHost
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "cancel") {
            httpCall.cancel()
            owner.scope.launch(block = ApiSendSuspendBlock(result))
        }
    }
}
