package xfile

import io.flutter.plugin.common.StandardMessageCodec

/**
 * Every method answers through its own reply handler type. None returns a value directly.
 */
interface PmpHostApi {
    fun sendRequest(peerIdArg: String, port: String, callback: VoidReplyHandlerC)
    fun sendMessage(payloadArg: String, callback: VoidReplyHandlerB)
    fun setup(callback: VoidReplyHandlerA)
    fun sendEnabled(callback: VoidReplyHandlerD, enabled: Boolean)

    companion object {
        // The codec is created on first access and then shared.
        val CODEC_LAZY = lazy {
            StandardMessageCodec()
        }
    }
}
