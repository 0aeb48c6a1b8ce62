/*
 * Holds the BinaryMessenger used for outgoing router calls, along with a shared
 * StandardMessageCodec created lazily. CodecHolder.getCodec creates the codec on first use, and
 * later calls get the same instance.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

class MyRouterPigeonApi(val binaryMessenger: BinaryMessenger) {
    object CodecHolder {
        fun getCodec(): MessageCodec<Any?> = MyRouterPigeonApi.codec.value
    }
    companion object {
        val codec: Lazy<MessageCodec<Any?>> = lazy(RouterCodecSupplier)
    }

    object RouterCodecSupplier : () -> MessageCodec<Any?> {
        override fun invoke(): MessageCodec<Any?> = StandardMessageCodec()
    }
}
