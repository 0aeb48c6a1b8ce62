/*
 * Declares a single dispose operation, plus a StandardMessageCodec that the companion creates
 * lazily.
 */
package app.flutter.bridge
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface LifecycleApi {
  fun dispose(): Unit

  companion object {
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
  }
}
