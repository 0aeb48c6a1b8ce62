/*
 * Declares an event contract: handleEvent with an optional Result callback, setEventHandler with a
 * required one, and a lazily built StandardMessageCodec.
 */
package app.flutter.bridge
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface EventApi {
  fun handleEvent(eventName: String, data: ((Result<Unit>) -> Unit)?): Unit

  fun setEventHandler(call: (Result<Unit>) -> Unit): Unit

  companion object {
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
  }
}
