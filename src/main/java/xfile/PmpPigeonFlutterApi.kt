package xfile

import app.document.fromMessage
import app.monitoring.state.ExceptionCallback
import app.monitoring.state.ExploreDeviceCallback
import app.monitoring.state.SendFetalCallback
import app.monitoring.state.StatusCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

class PmpPigeonFlutterApi(
    val messenger: BinaryMessenger
) {
    /**
     * All channels share one codec, created on first use.
     */
    companion object {
        private val CODEC_LAZY = lazy {
            StandardMessageCodec()
        }

        fun codec(): MessageCodec<Any?> {
            return CODEC_LAZY.value
        }
    }

    fun connectToPlatform(statusCodeArg: Int, callback: (Result<Unit>) -> Unit) {
        // This name must match the channel the Dart side listens on.
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onConnectToPlatform"
        val channel = BasicMessageChannel<Any?>(
            messenger,
            channelName,
            codec(),
            null
        )

        // status codes are passed shifted by one, 0 stands for a missing code
        if (statusCodeArg == 0) {
            // The check runs before send, so a code of 0 never reaches Dart.
            throw NullPointerException()
        }
        // For example, statusCodeArg 3 is sent as 2.
        channel.send(listOf(statusCodeArg - 1)) {
            if (it is List<*>) {
                // A list longer than one element holds code, message and details of a Dart-side
                // error. A one-element list means success.
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            ChatFragment(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // A reply that is not a list means no handler answered on this channel.
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    fun reportException(message: String?, errorStack: String?, callback: ExceptionCallback) {
        val codec = codec()
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onException"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec, null)
        // message and errorStack are sent as given, null included, with no shift or check.
        channel.send(listOf(message, errorStack)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            ChatFragment(it[0] as String, it[1] as String, it[2] as String?)
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    fun exploreDevice(deviceArg: String?, attrArg: Int, channelArg: String?, callback: ExploreDeviceCallback) {
        val codec = codec()
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onExploreDevice"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec, null)
        if (attrArg == 0) {
            throw NullPointerException()
        }
        // attrArg uses the same shift as status codes. The element order must match the Dart
        // parameter order.
        channel.send(listOf(deviceArg, attrArg - 1, channelArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            ChatFragment(it[0] as String, it[1] as String, it[2] as String?)
                        )
                    )
                } else {
                    // On success the first element must be a map. Anything else throws
                    // ClassCastException inside the reply.
                    @Suppress("UNCHECKED_CAST")
                    callback(Result.success(it[0] as MutableMap<String, Any>))
                }
            } else {
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    fun sendFetalOnPlatform(statusCodeArg: Int, dataArg: String?, callback: SendFetalCallback) {
        val codec = codec()
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onSendFetalOnPlatform"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec, null)
        if (statusCodeArg == 0) {
            throw NullPointerException()
        }
        // For example, statusCodeArg 1 is sent as 0, followed by dataArg unchanged.
        channel.send(listOf(statusCodeArg - 1, dataArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            ChatFragment(it[0] as String, it[1] as String, it[2] as String?)
                        )
                    )
                } else {
                    @Suppress("UNCHECKED_CAST")
                    callback(Result.success(it[0] as MutableMap<String, Any>))
                }
            } else {
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    fun getStatusDevice(deviceArg: String?, statusCodeArg: Int, callback: StatusCallback) {
        val codec = codec()
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onStatusDevice"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec, null)
        if (statusCodeArg == 0) {
            throw NullPointerException()
        }
        // The device comes first here, then the shifted status code.
        channel.send(listOf(deviceArg, statusCodeArg - 1)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            ChatFragment(it[0] as String, it[1] as String, it[2] as String?)
                        )
                    )
                } else {
                    @Suppress("UNCHECKED_CAST")
                    callback(Result.success(it[0] as MutableMap<String, Any>))
                }
            } else {
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }
}
