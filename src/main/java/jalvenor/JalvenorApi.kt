/*
 * Declares the host calls Flutter makes and binds each to its own BasicMessageChannel. The handler
 * that setUp installs casts the positional arguments and gives the implementation a callback that
 * turns its Result into the reply. The Flutter call completes only when that callback runs, and
 * exceptions thrown while dispatching become error replies.
 */
package jalvenor

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import pigeon.PigeonResults

/**
 * The spirometer API the jalvenor screen on the Flutter side calls (pigeon host API
 * "ApiJalvenorNative", the counterpart of [JalvenorFlutterApi]); [JalvenorFlutterApi2] implements it.
 */
interface JalvenorApi {
  fun configure(callback: (Result<Unit?>) -> Unit)
  /**
   * The only call whose success carries a value, the Boolean sent back to Flutter.
   */
  fun connect(callback: (Result<Boolean>) -> Unit)
  fun disconnect(callback: (Result<Unit>) -> Unit)
  fun startTest(callback: (Result<Unit?>) -> Unit)
  fun selectDevice(callback: (Result<Unit>) -> Unit)
  fun connectDevice(device: DeviceInfoModel, callback: (Result<Unit>) -> Unit)
  fun requestResults(args: FlowTestArgs, callback: (Result<Unit>) -> Unit)
  fun startMeasurement(args: FlowTestArgs, callback: (Result<Unit>) -> Unit)
  fun requestPefFev1(args: FlowTestArgs, callback: (Result<Unit>) -> Unit)
  fun requestOximetry(params: JalvenorPatient, callback: (Result<Unit>) -> Unit)
  fun requestStatus(callback: (Result<Unit>) -> Unit)
  fun setPatient(callback: (Result<Unit>) -> Unit)
  fun stopTest(callback: (Result<Unit>) -> Unit)

  companion object {
    // Shared by all channels below; it is lazy, so it is first read when setUp builds its first
    // channel.
    val codec: MessageCodec<Any?> by lazy { JalvenorMessageCodec2 }

    /** Registers one handler per method on [binaryMessenger]; each answers through its reply. */
    fun setUp(binaryMessenger: BinaryMessenger, api: JalvenorApi) {
      fun channel(method: String, handler: (List<Any?>, BasicMessageChannel.Reply<Any?>) -> Unit) {
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.ApiJalvenorNative.$method", codec)
          .setMessageHandler { message, reply ->
            try {
              // A null message becomes an empty list, so argument-free handlers still run; a
              // non-list message, or a missing args[0], throws into the catch below.
              handler(message as List<Any?>? ?: emptyList(), reply)
            } catch (exception: Throwable) {
              // Only synchronous throws are caught here; a failure reported later must come
              // through the callback.
              reply.reply(PigeonResults.wrapError(exception))
            }
          }
      }
      channel("configure") { _, reply -> api.configure(ResultResumerF(reply)) }
      // connect alone replies inline: success is wrapped with its Boolean, and failure as a pigeon
      // error.
      channel("connect") { _, reply ->
        api.connect { result ->
          reply.reply(result.fold({ PigeonResults.wrapResult(it) }, { PigeonResults.wrapError(it) }))
        }
      }
      channel("disconnect") { _, reply -> api.disconnect(ResultResumerG(reply)) }
      channel("startTest") { _, reply -> api.startTest(ResultResumerH(reply)) }
      channel("selectDevice") { _, reply -> api.selectDevice(ResultResumerI(reply)) }
      // The codec must already have decoded the first element into a DeviceInfoModel, or the cast
      // throws into the catch.
      channel("connectDevice") { args, reply -> api.connectDevice(args[0] as DeviceInfoModel, ResultResumerJ(reply)) }
      channel("requestResults") { args, reply -> api.requestResults(args[0] as FlowTestArgs, ResultResumerK(reply)) }
      channel("startMeasurement") { args, reply -> api.startMeasurement(args[0] as FlowTestArgs, ResultResumerL(reply)) }
      channel("requestPefFev1") { args, reply -> api.requestPefFev1(args[0] as FlowTestArgs, ResultResumerM(reply)) }
      channel("requestOximetry") { args, reply -> api.requestOximetry(args[0] as JalvenorPatient, ResultResumerN(reply)) }
      channel("requestStatus") { _, reply -> api.requestStatus(ResultResumerO(reply)) }
      channel("setPatient") { _, reply -> api.setPatient(ResultResumerP(reply)) }
      channel("stopTest") { _, reply -> api.stopTest(ResultResumerF(reply)) }
    }
  }
}
