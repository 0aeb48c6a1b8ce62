/*
 * Sends events to Flutter over a new BasicMessageChannel on each call. Each public method wraps
 * its one argument in a single-element list and delegates to send, which maps Flutter's reply to a
 * Result. The session listeners pass callbacks that ignore that Result.
 */
package jalvenor

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import app.flutter.bridge.PigeonError
import pigeon.PigeonResults

/**
 * Calls into the jalvenor screen on the Flutter side (pigeon Flutter API "ApiJalvenorFlutter"):
 * each call sends its arguments as a list on its own channel and ends in [callback] once Flutter
 * answers.
 */
class JalvenorFlutterApi(val binaryMessenger: BinaryMessenger) {

  companion object {
    /**
     * Lazy, and a different codec object from the one JalvenorApi uses.
     */
    val codec: MessageCodec<Any?> by lazy { JalvenorMessageCodec }
  }

  /** One flow sample of a running test. */
  fun sendFlowValues(args: FlowValuesArgs, callback: (Result<Unit>) -> Unit) =
    send("sendFlowValues", listOf(args), callback)

  /** A test started or stopped. */
  fun sendTestEvent(event: TestEvent, callback: (Result<Unit>) -> Unit) =
    send("sendTestEvent", listOf(event), callback)

  /** 1: the device connected, 2: the connection failed. */
  fun sendConnectionStatus(status: Long, callback: (Result<Unit>) -> Unit) =
    send("sendConnectionStatus", listOf(status), callback)

  /**
   * Sent once per graded blow, from PefFev1FlutterApiHandler.onEvent.
   */
  fun onPefFev1Results(results: PefFev1ResultsArgs, callback: (Result<Unit>) -> Unit) =
    send("onPefFev1Results", listOf(results), callback)

  fun onOximetryValues(values: OximetryValuesArgs, callback: (Result<Unit>) -> Unit) =
    send("onOximetryValues", listOf(values), callback)

  /**
   * Every curve point is its own message; nothing is batched here.
   */
  fun onOximetryPlethysmographic(values: OximetryPlethysmographicArgs, callback: (Result<Unit>) -> Unit) =
    send("onOximetryPlethysmographic", listOf(values), callback)

  fun onOximetryResults(results: OximetryResultsArgs, callback: (Result<Unit>) -> Unit) =
    send("onOximetryResults", listOf(results), callback)

  private fun send(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.$method"
    // Anything but a list, including the null a channel yields when nothing on the Flutter side
    // answers, becomes a connection error. A list of more than one element is read as code,
    // message and details; otherwise the call succeeded.
    BasicMessageChannel<Any?>(binaryMessenger, channelName, codec).send(args) { reply ->
      callback(
        if (reply !is List<*>) Result.failure(PigeonResults.createConnectionError(channelName))
        else if (reply.size > 1) Result.failure(PigeonError(reply[0] as String, reply[1] as String?, reply[2]))
        else Result.success(Unit)
      )
    }
  }
}
