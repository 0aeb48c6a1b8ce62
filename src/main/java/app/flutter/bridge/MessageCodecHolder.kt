/*
 * Holds one StandardMessageCodec, created on first access and then reused.
 */
package app.flutter.bridge
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

object MessageCodecHolder {
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
}
