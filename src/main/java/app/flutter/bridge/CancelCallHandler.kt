package app.flutter.bridge

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch

class CancelCallHandler(
    httpCall: `in`.e_2,
    private val owner: FlutterEngineHost
) : MethodChannel.MethodCallHandler {
    private val httpCall: en.f_2 = httpCall

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "cancel") {
            // The HTTP call is cancelled first. The caller's result is then completed from a
            // coroutine on the owner's scope.
            httpCall.cancel()
            owner.scope.launch(block = ApiSendSuspendBlock(result, null))
        }
    }
}
