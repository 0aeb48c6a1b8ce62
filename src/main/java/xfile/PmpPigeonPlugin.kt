/*
 * Links a Flutter engine to the monitoring view model. On attach it registers four Pigeon
 * channels: init, connectLanvotoAND, connectGardarexSatellite and connectFetalMonitor. Each
 * channel decodes its positional arguments, calls the matching host method, and replies with
 * wrapResult(null) or wrapError. The host methods forward directly to iomtService and report
 * success once that call returns. initialize adds the plugin to iomtService.listeners and
 * detaching removes it, so iomtService must be assigned before the Dart side sends any message.
 */
package xfile

import app.monitoring.state.PmpMonitorViewModel
import endpoint.EndpointManager
import app.flutter.plugin.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import pigeon.PigeonResults.wrapError
import pigeon.PigeonResults.wrapResult

/** Flutter plugin that forwards PmpPigeon host calls to the IoMT service. */
class PmpPigeonPlugin(endpointManager: EndpointManager) : FlutterPlugin, PmpHostApi {

    /**
     * Every host method reads this without a check, so it has to be set before the first channel
     * message; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var iomtService: PmpMonitorViewModel
    lateinit var binaryMessenger: BinaryMessenger
    lateinit var apiFlutter: PmpPigeonFlutterApi

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binaryMessenger = binding.binaryMessenger
        // Rebuilt on each attach so it sends on this engine's messenger.
        this.apiFlutter = PmpPigeonFlutterApi(binaryMessenger)

        // The init message carries no arguments, so its content is ignored.
        BasicMessageChannel<Any?>(
            this.binaryMessenger,
            "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.init",
            PmpHostApi.PmpHostApiCompanion.codec
        ).setMessageHandler { _, reply ->
            initialize { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    reply.reply(wrapError(error))
                } else {
                    reply.reply(wrapResult(null))
                }
            }
        }

        BasicMessageChannel<Any?>(
            this.binaryMessenger,
            "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.connectLanvotoAND",
            PmpHostApi.PmpHostApiCompanion.codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // On the wire the address comes first and the type second; a missing or mistyped entry
            // throws here, and then no reply is sent.
            val deviceAddressArg = args[0] as String
            val deviceTypeArg = args[1] as String
            sendRequest(deviceAddressArg, deviceTypeArg) { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    reply.reply(wrapError(error))
                } else {
                    reply.reply(wrapResult(null))
                }
            }
        }

        BasicMessageChannel<Any?>(
            this.binaryMessenger,
            "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.connectGardarexSatellite",
            PmpHostApi.PmpHostApiCompanion.codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val deviceAddressArg = args[0] as String
            sendMessage(deviceAddressArg) { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    reply.reply(wrapError(error))
                } else {
                    reply.reply(wrapResult(null))
                }
            }
        }

        BasicMessageChannel<Any?>(
            this.binaryMessenger,
            "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.connectFetalMonitor",
            PmpHostApi.PmpHostApiCompanion.codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The Boolean flag reaches sendEnabled through its deviceType parameter.
            val enabledArg = args[0] as Boolean
            sendEnabled(enabledArg) { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    reply.reply(wrapError(error))
                } else {
                    reply.reply(wrapResult(null))
                }
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The isInitialized check lets detach run even when iomtService was never set.
        if (::iomtService.isInitialized) iomtService.listeners.remove(this)
    }

    override fun sendRequest(deviceAddress: String, deviceType: String, callback: (Result<Unit>) -> Unit) {
        // connect takes the type before the address, the reverse of this method's parameter order;
        // if it throws, the callback never runs and Dart gets no reply.
        iomtService.connect(deviceType, deviceAddress)
        callback(Result.success(Unit));
    }

    override fun sendMessage(deviceAddress: String, callback: (Result<Unit>) -> Unit) {
        iomtService.connectDevice(deviceAddress)
        callback(Result.success(Unit));
    }

    override fun sendEnabled(deviceType: Boolean, callback: (Result<Unit>) -> Unit) {
        iomtService.setSendEnabled(deviceType)
        callback(Result.success(Unit));
    }

    /** From now on the IoMT service reports device status and data to this engine's Flutter side. */
    override fun initialize(callback: (Result<Unit>) -> Unit) {
        // The membership check keeps a repeated init from adding this plugin to listeners twice.
        if (this !in iomtService.listeners) iomtService.listeners.add(this)
        callback(Result.success(Unit))
    }
}
