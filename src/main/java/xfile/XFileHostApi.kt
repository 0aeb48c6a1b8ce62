/*
 * The interface lists the file calls Flutter can make, and each one answers through a Result
 * callback. XFileChannelHandler is registered with a fixed method string for each channel. It
 * reads the argument list, calls the matching api method and turns the Result into a Pigeon
 * success or error reply. The shared codec is PmpMessageCodec, looked up on first use.
 */
package xfile

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import pigeon.PigeonResults

/**
 * The file operations Flutter's XFile asks the app for over the XFilePigeonNative channels. Every
 * answer comes through the callback.
 */
interface XFileHostApi {
    /**
     * XFileChannelHandler has no branch that calls this method.
     */
    fun openFileSelectorBottomSheet(id: Long, callback: (Result<List<XFilePigeonData>>) -> Unit)

    /** The display name. */
    fun getFilePath(uri: String, callback: (Result<String?>) -> Unit)

    /** The MIME type. */
    fun readAsString(uri: String, callback: (Result<String>) -> Unit)

    /** The last change, in milliseconds. */
    fun readAsBytes(uri: String, callback: (Result<Long>) -> Unit)

    fun getFileSize(uri: String, callback: (Result<Long>) -> Unit)

    /**
     * A null start or end reaches the implementation when Flutter leaves that argument out or
     * sends null.
     */
    fun readChunk(uri: String, start: Long?, end: Long?, callback: (Result<ByteArray>) -> Unit)

    /** Copies the file to a local path. */
    fun saveToServer(uri: String, path: String, callback: (Result<Unit>) -> Unit)

    /** Streams the file to Flutter in chunks; the callback gets the id the chunks carry. */
    fun writeChunk(uri: String, start: Long?, end: Long?, callback: (Result<Long>) -> Unit)

    /** Uploads the file to the file server; the callback gets the id the progress carries. */
    fun getFileInfo(uri: String, callback: (Result<Long>) -> Unit)

    /** Uploads the file to the API route [endpointName]. */
    fun uploadFile(path: String, endpointName: String, callback: (Result<Long>) -> Unit)

    fun openFileInOutdoor(uri: String, callback: (Result<Unit>) -> Unit)

    companion object {
        // The codec is resolved lazily on first read, and it is the same PmpMessageCodec that
        // XFilePigeonFlutterApi uses.
        val codec: MessageCodec<Any?> by lazy { PmpMessageCodec }
    }
}

/** Serves one XFilePigeonNative channel, named by [method], with [api] (openFileSelectorBottomSheet: PigeonChannelDispatcher). */
class XFileChannelHandler(private val api: XFileHostApi, private val method: String) :
    BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<Any?>
        // A Unit result is replied as null, so saveToServer and openFileInOutdoor answer success
        // with no value. A failed Result goes through wrapError instead.
        val respond: (Result<Any?>) -> Unit = { result ->
            reply.reply(result.fold({ PigeonResults.wrapResult(it.takeUnless { it == Unit }) }, { PigeonResults.wrapError(it) }))
        }
        // A wrong argument type or a missing index throws from the cast or from args[i] and is
        // caught below, so Flutter gets an error reply.
        try {
            // Channel names map to api methods by branch, not by name: xFileName calls
            // getFilePath, xFileMime calls readAsString, xFileLastModified calls readAsBytes,
            // xFileOpenRead calls writeChunk, xFileSaveToServer calls getFileInfo and
            // xFileSaveToServerWithMonitoring calls uploadFile. For start and end, a missing index
            // or a null gives null, an Int or a Long both become Long, and a non-number throws and
            // is caught here.
            when (method) {
                "xFileName" -> api.getFilePath(args[0] as String, respond)
                "xFileMime" -> api.readAsString(args[0] as String, respond)
                "xFileLastModified" -> api.readAsBytes(args[0] as String, respond)
                "xFileLength" -> api.getFileSize(args[0] as String, respond)
                "xFileReadAsBytes" -> api.readChunk(args[0] as String, args.long(1), args.long(2), respond)
                "xFileSaveTo" -> api.saveToServer(args[0] as String, args[1] as String, respond)
                "xFileOpenRead" -> api.writeChunk(args[0] as String, args.long(1), args.long(2), respond)
                "xFileSaveToServer" -> api.getFileInfo(args[0] as String, respond)
                "xFileSaveToServerWithMonitoring" -> api.uploadFile(args[0] as String, args[1] as String, respond)
                "xFileOpenInOutdoor" -> api.openFileInOutdoor(args[0] as String, respond)
            }
        } catch (e: Throwable) {
            // Only exceptions the api method throws while it runs land here. A failure that
            // happens later has to come back through the callback.
            reply.reply(PigeonResults.wrapError(e))
        }
    }

    /** Small numbers arrive as Int. */
    private fun List<Any?>.long(index: Int): Long? = (getOrNull(index) as Number?)?.toLong()
}
