/*
 * Connects Flutter file calls to Android storage and networking. It reads content or file URIs in
 * whole or in byte ranges, looks up single metadata columns, copies a URI into a local file,
 * uploads a file as multipart through OkHttp with progress messages, and opens a file in another
 * app through FileProvider. Every long-running operation first returns a numeric request id from
 * the shared Guard counters and reports later results against that id. The host must set context,
 * contentResolver and openFileSelectorBottomSheetCB, and onAttachedToEngine must run before
 * uploads, because uploads report through xFileFlutter and its messenger.
 */
package xfile

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.pigeon.dispatch.PigeonChannelDispatcher
import endpoint.EndpointManager
import app.log.Logger2
import app.flutter.plugin.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.source
import ru.lordavel.lanrovex.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Класс, реализующий функции FlutterPlugin
 */
class XFilePlugin(
    val mainScope: CoroutineScope,
    private val okHttpClient: OkHttpClient,
    private val endpointManager: EndpointManager
) : XFileHostApi, FlutterPlugin {

    /**
     * Assigned in onAttachedToEngine and used to register every host channel handler there.
     */
    lateinit var binaryMessenger: BinaryMessenger

    /**
     * Post-increment hands out ids 0, 1, 2 and so on. Uploads and downloads keep separate
     * sequences, so an upload id and a download id can be equal.
     */
    companion object Guard {
        private var uploadSeq = 0L
        private var downloadSeq = 0L
    }

    /**
     * Flutter gets the request id first, then the stream is read on the calling thread and each
     * chunk is handed to a coroutine on mainScope. When end is set, it is an absolute offset,
     * exclusive. With start=100, end=5000 and a full first read of 8192 bytes, 100+8192 >= 5000,
     * so copyOf(4900) sends bytes 100..4999 and the loop stops.
     */
    override fun writeChunk(
        uri: String,
        start: Long?,
        end: Long?,
        callback: (Result<Long>) -> Unit
    ) {
        val requestId = Guard.downloadSeq++
        mainScope.launch {
            callback(Result.success(requestId))
        }
        contentResolver.openInputStream(Uri.parse(uri))?.use { inputStream ->
            var readSize: Long = 0
            start?.also {
                inputStream.skip(it)
                // readSize starts at start, so the comparison with end uses positions in the whole
                // stream rather than counts within this call.
                readSize = it
            }
            while (true) {
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                val size = inputStream.read(buffer)
                if (end != null && (readSize + size) >= end) {
                    mainScope.launch {
                        // This call sends the final partial chunk and finishes the request in one
                        // step, so no separate release coroutine follows it.
                        XFileWriteAndReleaseCoroutine(this@XFilePlugin, requestId, buffer.copyOf((end - readSize).toInt()))()
                    }
                    break
                }
                // At end of stream with no end bound, only a release is sent, without data.
                if (size == -1) {
                    mainScope.launch {
                        XFileReleaseCoroutine(this@XFilePlugin, requestId)()
                    }
                    break
                }
                readSize += size
                mainScope.launch {
                    // Each chunk is copied before it is launched, so later reads cannot change
                    // bytes that are still waiting to be sent.
                    XFileWriteCoroutine(this@XFilePlugin, requestId, buffer.copyOf(size))()
                }
            }
        }
    }

    override fun uploadFile(
        path: String,
        endpointName: String,
        callback: (Result<Long>) -> Unit
    ) {
        // The upload is sent to the URL that MonitoredUrlBuilder builds from endpointName, and the
        // body comes from MultipartBodyBuilderFunction.
        val bodyBuilder = MultipartBodyBuilderFunction(Guard)
        saveToServerCustom(path, MonitoredUrlBuilder(endpointName), bodyBuilder, callback)
    }

    /**
     * Starts with fallback values and overwrites them only when a lookup succeeds. Paths starting
     * with "content:" are queried through the ContentResolver, and anything else is treated as a
     * filesystem path. A fileSize left at -1 tells OkHttp the content length is unknown.
     */
    class FileInfo(path: String, contentResolver: ContentResolver) {
        var mimeType: String = "application/octet-stream"
        var fileName: String = "unnamed"
        var fileSize: Long = -1

        init {
            val uri = path.toUri()
            if (path.startsWith("content:")) {
                contentResolver.query(
                    uri,
                    arrayOf(
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        OpenableColumns.SIZE
                    ),
                    null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The indexes 0..2 follow the order of the projection array above.
                        fileName = cursor.getString(0)
                        // A provider that returns no MIME type leaves the octet-stream default in
                        // place.
                        mimeType = cursor.getString(1) ?: mimeType
                        fileSize = cursor.getLong(2)
                    }
                }
            } else {
                val file = File(path)
                if (file.exists()) {
                    fileName = file.name
                    // An extension unknown to MimeTypeMap keeps the default type.
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
                        ?.also { mimeType = it }
                    fileSize = file.length()
                }
            }
        }
    }

    lateinit var contentResolver: ContentResolver

    override fun getFileInfo(uri: String, callback: (Result<Long>) -> Unit) {
        // Uses the same upload path as uploadFile, but builds the URL with EndpointBuilderFunction
        // instead of a named endpoint.
        saveToServerCustom(uri, EndpointBuilderFunction(Guard), MultipartBodyBuilderFunction(Guard), callback)
    }

    override fun readAsBytes(uri: String, callback: (Result<Long>) -> Unit) {
        // Reads the date_modified column and lets CursorLastModifiedHandler turn the cursor into
        // the Long result.
        queryColumn(uri, "date_modified", CursorLastModifiedHandler(this, callback))
    }

    /**
     * The callback receives only the request id. Progress, success and failure arrive later
     * through xFileFlutter, keyed by that id. URL and body construction are passed in as
     * functions, and both receive the same file part.
     */
    private fun saveToServerCustom(
        path: String,
        buildUrl: (FileInfo, EndpointManager, MultipartBody.Part) -> String,
        buildBody: (FileInfo, EndpointManager, MultipartBody.Part) -> RequestBody,
        callback: (Result<Long>) -> Unit
    ) {
        val requestId = Guard.uploadSeq++
        mainScope.launch {
            callback(Result.success(requestId))
        }
        // A bare path such as "/sdcard/a.txt" becomes a file: URI so that openInputStream can read
        // it. Content and other schemed URIs are used unchanged.
        val uri = if (path.toUri().scheme == null) File(path).toUri() else path.toUri()
        val fileInfo = FileInfo(path, contentResolver)
        // Не даёт отправлять новый прогресс, пока Flutter не ответил на предыдущий
        val requestBodyPosition = Mutex()
        val requestBody: RequestBody = object : RequestBody() {

            // Counts how many times OkHttp has called writeTo on this body.
            var attempt = 0

            override fun contentLength(): Long {
                return fileInfo.fileSize
            }

            override fun contentType(): MediaType? {
                return fileInfo.mimeType.toMediaType()
            }

            override fun writeTo(sink: BufferedSink) {
                attempt++
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    inputStream.source().use { source ->
                        var bytesRead = 0L
                        while (true) {
                            // A fresh Buffer per read. sink.write moves its bytes out, so nothing
                            // carries over between iterations.
                            val buffer = Buffer()
                            when (val size = source.read(buffer, DEFAULT_BUFFER_SIZE.toLong())) {
                                -1L -> break
                                else -> {
                                    sink.write(buffer, size)
                                    bytesRead += size
                                    // While an earlier progress message still awaits its reply,
                                    // the new position is dropped rather than queued. Flutter
                                    // therefore sees only some byte counts, and possibly not the
                                    // final one.
                                    if (requestBodyPosition.isLocked) {
                                        continue
                                    }
                                    mainScope.launch {
                                        // The lock is taken inside the main-scope coroutine and
                                        // released only when the Flutter reply handler runs.
                                        requestBodyPosition.lock()
                                        BasicMessageChannel<Any?>(
                                            xFileFlutter.binaryMessenger,
                                            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonFlutter.xFileSaveToServerData",
                                            XFilePigeonFlutterApi.codec,
                                            null
                                        ).send(
                                            listOf(requestId, bytesRead),
                                            ReplyHandler(
                                                0,
                                                { _: Result<Unit> ->
                                                requestBodyPosition.unlock()
                                            },
                                                "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonFlutter.xFileSaveToServerData"
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                } ?: throw IOException("Couldn't open content URI for reading")
            }
        }
        // The file goes in the form field "file", under the name that FileInfo resolved.
        val part = MultipartBody.Part.createFormData("file", fileInfo.fileName, requestBody)
        val url = buildUrl(fileInfo, endpointManager, part)
        val body = buildBody(fileInfo, endpointManager, part)
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        val call = okHttpClient.newCall(request)
        // enqueue runs the call off the calling thread. Both outcomes hop onto mainScope before
        // talking to Flutter.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                mainScope.launch {
                    xFileFlutter.saveFailure(requestId, e) {}
                }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // The body is read fully inside use, so the response is closed afterwards. Any
                    // HTTP status, including error codes, is reported through saveSuccess.
                    val body = it.body?.string()
                    mainScope.launch {
                        xFileFlutter.saveSuccess(requestId, body) {}
                    }
                }
            }
        })
    }

    /**
     * xFileFlutter must be created here before any upload starts, because saveToServerCustom
     * reports through it.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binaryMessenger = binding.binaryMessenger
        xFileFlutter = XFilePigeonFlutterApi(binaryMessenger)
        // Only this channel uses PigeonChannelDispatcher. The others route by method name through
        // XFileChannelHandler.
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.openFileSelectorBottomSheet",
            XFileHostApi.codec,
            null
        ).setMessageHandler(PigeonChannelDispatcher(this, 5))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileName",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileName"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileMime",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileMime"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileLastModified",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileLastModified"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileLength",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileLength"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileReadAsBytes",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileReadAsBytes"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileSaveTo",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileSaveTo"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileOpenRead",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileOpenRead"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileSaveToServer",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileSaveToServer"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileSaveToServerWithMonitoring",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileSaveToServerWithMonitoring"))
        BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileOpenInOutdoor",
            XFileHostApi.codec,
            null
        ).setMessageHandler(XFileChannelHandler(this, "xFileOpenInOutdoor"))
    }

    /**
     * Must be assigned by the host before Flutter opens the selector, or the lateinit access
     * throws.
     */
    lateinit var openFileSelectorBottomSheetCB: (Long, (Result<List<XFilePigeonData>>) -> Unit) -> Unit

    /**
     * Укажите метод, открывающий выбор файла
     */
    override fun openFileSelectorBottomSheet(id: Long, callback: (Result<List<XFilePigeonData>>) -> Unit) {
        openFileSelectorBottomSheetCB(id, callback)
    }

    lateinit var xFileFlutter: XFilePigeonFlutterApi

    // Колбэк вызывается не более одного раза
    private fun queryColumn(uri: String, column: String, callback: (Result<Cursor>) -> Unit) {
        // handled is set before the callback runs, so an exception thrown by the callback itself
        // is not reported a second time as a failure. The cursor is closed when use returns, so
        // handlers must read it synchronously.
        var handled = false
        try {
            contentResolver.query(uri.toUri(), arrayOf(column), null, null, null)?.use {
                if (it.moveToFirst()) {
                    handled = true
                    callback(Result.success(it))
                }
            }
            if (handled) {
                return
            }
            handled = true
            // A null cursor or a cursor with no rows ends here with an IllegalStateException.
            callback(Result.failure(IllegalStateException()))
        } catch (e: Exception) {
            if (!handled) {
                callback(Result.failure(e))
            }
        }
    }

    /**
     * Same range rules as writeChunk, but the bytes are collected in memory and returned at once.
     * A URI that yields no stream produces an empty array.
     */
    override fun readChunk(
        uri: String,
        start: Long?,
        end: Long?,
        callback: (Result<ByteArray>) -> Unit,
    ) {
        val bytes = contentResolver.openInputStream(uri.toUri())?.use { inputStream ->
            val output = ByteArrayOutputStream()
            var readSize: Long = 0
            start?.also {
                inputStream.skip(it)
                readSize = it
            }
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val size = inputStream.read(buffer)
                if (end != null && (readSize + size) >= end) {
                    // With start=0, end=10 and a first read of 8192 bytes, only the first 10 bytes
                    // are written.
                    output.write(buffer, 0, (end - readSize).toInt())
                    break
                }
                when (size) {
                    -1 -> break
                    else -> {
                        readSize += size
                        output.write(buffer, 0, size)
                    }
                }
            }
            output.toByteArray()
        } ?: byteArrayOf()
        mainScope.launch {
            callback(Result.success(bytes))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = Unit

    /**
     * Copies the URI content into the file at path on the calling thread. The callback therefore
     * runs before this method returns, with success or with the caught exception. If the URI
     * yields no stream, the file is left empty and success is still reported.
     */
    override fun saveToServer(uri: String, path: String, callback: (Result<Unit>) -> Unit) {
        try {
            val file = File(path).apply {
                deleteOnExit()
                createNewFile()
            }
            val targetUri = uri.toUri()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            FileOutputStream(file).use { output ->
                contentResolver.openInputStream(targetUri)?.use { input ->
                    while (true) {
                        val size = input.read(buffer)
                        // A read of -1 (end of stream) or 0 stops the copy.
                        if (size <= 0) {
                            break
                        }
                        output.write(buffer, 0, size)
                    }
                }
            }
            callback(Result.success(Unit))
        } catch (e: Exception) {
            callback(Result.failure(e))
        }
    }

    override fun readAsString(uri: String, callback: (Result<String>) -> Unit) {
        // Reads the mime_type column and hands the cursor to CursorStringHandler.
        queryColumn(uri, "mime_type", CursorStringHandler(this, callback))
    }

    override fun getFilePath(uri: String, callback: (Result<String?>) -> Unit) {
        // Reads the _display_name column, so the String result comes from the provider's display
        // name.
        queryColumn(uri, "_display_name", CursorResultCallback(this, callback))
    }

    override fun getFileSize(uri: String, callback: (Result<Long>) -> Unit) {
        // Reads the _size column and converts it through CursorLongHandler.
        queryColumn(uri, "_size", CursorLongHandler(this, callback))
    }


    /**
     * Content URIs are first copied into a cache subfolder so that FileProvider can expose them.
     * Other values are used as filesystem paths. The file is then offered to other apps with read
     * permission.
     */
    override fun openFileInOutdoor(
        uri: String,
        callback: (Result<Unit>) -> Unit,
    ) {
        var filepath = uri
        val info = FileInfo(uri, contentResolver)
        if (uri.startsWith("content:")) {
            val dir = File(context.cacheDir, "outdoor_open")
            dir.mkdirs()
            // File(...).name drops any directory parts of the provider name. The canonical check
            // still rejects names such as "..", whose canonical parent is not dir.
            val file = File(dir, File(info.fileName).name)
            if (file.canonicalFile.parentFile != dir.canonicalFile) {
                callback(Result.failure(IOException("Invalid file name")))
                return
            }
            // saveToServer calls its callback before it returns, so its result is known when
            // the provider URI is built below.
            var saved: Result<Unit> = Result.success(Unit)
            saveToServer(uri, file.path) {
                saved = it
            }
            saved.exceptionOrNull()?.also {
                callback(Result.failure(it))
                return
            }
            filepath = file.path
        }

        // FileProvider builds a content URI for the local file, so the receiving app reads it
        // through the provider and not through the raw path.
        val contentUri = FileProvider.getUriForFile(
            context, "ru.lordavel.lanrovex.file_provider", File(filepath)
        )
        val openIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(contentUri, info.mimeType ?: "*/*")
        }

        try {
            context.startActivity(openIntent)
            // Success here means only that an activity was started, not that the file was opened.
            callback(Result.success(Unit))
        } catch (e: ActivityNotFoundException) {
            Logger2.error(e)
            Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT).show()
            callback(Result.failure(e))
        }
    }

    /**
     * Used for the cache directory, FileProvider, startActivity and Toast, so it must be set
     * before openFileInOutdoor runs.
     */
    lateinit var context: Context
}
