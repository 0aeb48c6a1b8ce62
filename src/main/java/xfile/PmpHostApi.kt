/*
 * Declares four host calls for requests, messages, initialization and enabling, each answering
 * only through a Result callback. The companion shares one StandardMessageCodec.
 */
package xfile

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Every method answers through its callback. None returns a value directly.
 */
interface PmpHostApi {
    fun sendRequest(deviceAddress: String, deviceType: String, callback: (Result<Unit>) -> Unit)
    fun sendMessage(deviceAddress: String, callback: (Result<Unit>) -> Unit)
    fun initialize(callback: (Result<Unit>) -> Unit)
    fun sendEnabled(deviceType: Boolean, callback: (Result<Unit>) -> Unit)

    companion object PmpHostApiCompanion {
        // Built on the first read of codec and reused for every later read.
        val CODEC_LAZY = lazy {
            StandardMessageCodec()
        }

        val codec: MessageCodec<Any?>
            get() = CODEC_LAZY.value
    }
}
