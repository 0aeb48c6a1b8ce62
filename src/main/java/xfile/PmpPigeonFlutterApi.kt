/*
 * Sends host events to Flutter, one basic message channel per method, and turns each answer into a
 * Result for the caller. Every method builds a channel on the shared messenger with the companion
 * codec and sends its arguments as a list. Each answer is read the same way. A list of more than
 * one item is an error made of code, message and details, and a shorter list is success. A reply
 * that is not a list becomes the error fromMessage builds from the channel name.
 */
package xfile

import app.flutter.bridge.PigeonError
import app.document.fromMessage
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

class PmpPigeonFlutterApi(
    val binaryMessenger: BinaryMessenger
) {
    companion object {
        private val CODEC_LAZY = lazy {
            StandardMessageCodec()
        }

        /**
         * All methods share this plain StandardMessageCodec. It handles standard types such as
         * strings, numbers, lists and maps, and has no tag for XFilePigeonData.
         */
        val codec: MessageCodec<Any?>
            get() = CODEC_LAZY.value
    }

    fun onConnectToPlatform(status: PmpSendResult, callback: (Result<Unit>) -> Unit) {
        // The status travels as its ordinal; the code below takes it shifted by one.
        val statusCodeArg = status.ordinal + 1
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onConnectToPlatform"
        // A new channel is made on every call; the trailing null means no task queue is given.
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger,
            channelName,
            codec,
            null
        )

        // status codes are passed shifted by one, 0 stands for a missing code
        if (statusCodeArg == 0) {
            throw NullPointerException()
        }
        // For example, a status with ordinal 2 becomes 3 above and is sent here as 2, so the value
        // on the channel equals the ordinal.
        channel.send(listOf(statusCodeArg - 1)) {
            if (it is List<*>) {
                // An error answer must hold a third item at index 2, holding details or null.
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            PigeonError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?
                            )
                        )
                    )
                } else {
                    // A list of zero or one item counts as success, and its content is ignored.
                    callback(Result.success(Unit))
                }
            } else {
                // Any answer that is not a list, null included, ends here.
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    /**
     * The message and stack are sent as a two-item list, and either may be null.
     */
    fun reportException(message: String?, errorStack: String?, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onException"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
        channel.send(listOf(message, errorStack)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            PigeonError(it[0] as String, it[1] as String, it[2] as String?)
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

    fun exploreDevice(deviceArg: String?, attrArg: Int, channelArg: String?, callback: (Result<MutableMap<String, Any>>) -> Unit) {
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onExploreDevice"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
        // attrArg is taken as shifted by one. A value of 0 throws NullPointerException before
        // anything is sent, and 5 is sent as 4.
        if (attrArg == 0) {
            throw NullPointerException()
        }
        channel.send(listOf(deviceArg, attrArg - 1, channelArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            PigeonError(it[0] as String, it[1] as String, it[2] as String?)
                        )
                    )
                } else {
                    // The first item is cast to a map without checking key or value types. A null
                    // item throws at this cast, and an empty list throws when index 0 is read.
                    @Suppress("UNCHECKED_CAST")
                    callback(Result.success(it[0] as MutableMap<String, Any>))
                }
            } else {
                callback(Result.failure(fromMessage(channelName)))
            }
        }
    }

    fun onSendFetalOnPlatform(status: PmpSendResult, dataArg: String?, callback: (Result<Unit>) -> Unit) {
        val statusCodeArg = status.ordinal + 1
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onSendFetalOnPlatform"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
        if (statusCodeArg == 0) {
            throw NullPointerException()
        }
        // The status goes first and the data second. onStatusDevice sends its device before its
        // status.
        channel.send(listOf(statusCodeArg - 1, dataArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            PigeonError(it[0] as String, it[1] as String, it[2] as String?)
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

    fun onStatusDevice(deviceArg: String?, status: PmpConnectionState, callback: (Result<Unit>) -> Unit) {
        val statusCodeArg = status.ordinal + 1
        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onStatusDevice"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
        if (statusCodeArg == 0) {
            throw NullPointerException()
        }
        // As in the other methods, the connection state goes out as its ordinal.
        channel.send(listOf(deviceArg, statusCodeArg - 1)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            PigeonError(it[0] as String, it[1] as String, it[2] as String?)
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
}
