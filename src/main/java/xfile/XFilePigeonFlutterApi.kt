/*
 * Sends messages from the app to Flutter's XFile. Each call packs its arguments into a list and
 * builds a channel named by the fixed prefix plus the method name. It sends the list with
 * PmpMessageCodec, and Flutter's answer reaches the callback through ReplyHandler.
 */
package xfile

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** What the app tells Flutter's XFile: chunks of a file being read and the end of an upload. */
class XFilePigeonFlutterApi(val binaryMessenger: BinaryMessenger) {

    /**
     * The id is the one writeChunk's callback gave Flutter; chunks carry it, and a release on the
     * same id ends that stream.
     */
    fun saveCopy(id: Long, bytes: ByteArray, callback: (Result<Unit>) -> Unit) =
        send("xFileOpenReadData", listOf(id, bytes), callback)

    fun release(id: Long, callback: (Result<Unit>) -> Unit) =
        send("xFileOpenReadEnd", listOf(id), callback)

    fun saveSuccess(id: Long, body: String?, callback: (Result<Unit>) -> Unit) =
        send("xFileSaveToServerSuccess", listOf(id, body), callback)

    /**
     * Only error.toString() crosses the channel, so Flutter gets the class name and message but no
     * stack trace.
     */
    fun saveFailure(id: Long, error: Throwable, callback: (Result<Unit>) -> Unit) =
        send("xFileSaveToServerFailure", listOf(id, error.toString()), callback)

    private fun send(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonFlutter.$method"
        // A new channel object is built for each send; sending needs no registered handler on this
        // side.
        BasicMessageChannel(binaryMessenger, channelName, codec, null).send(args, ReplyHandler(0, callback, channelName))
    }

    companion object {
        val codec: MessageCodec<Any?> by lazy { PmpMessageCodec }
    }
}
