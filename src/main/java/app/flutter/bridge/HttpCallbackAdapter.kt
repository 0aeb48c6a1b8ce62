/*
 * Connects an OkHttp callback to Flutter, handing each outcome to coroutines launched on the
 * host's scope. A failure becomes an ApiCallException. A plain response is read whole into bytes.
 * A streaming response is reported first, then its body goes to the method channel in chunks,
 * followed by an end signal.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import kotlinx.coroutines.launch

class HttpCallbackAdapter(private val scope : FlutterEngineHost,private val callback:  (Result<ApiPigeonResponseData2>) -> Unit,private val request: ApiPigeonRequestData2,private val sink: MethodChannel) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val error = ApiCallException("onFailure", e.message, e.toString())
        scope.scope.launch(block = ApiFailureCoroutine(callback, error))
    }
    override fun onResponse(call: Call, response: Response) {
        val responseHeaders = response.headers
        // Falls back to "-1" when neither header spelling is present.
        val contentLength = responseHeaders["Content-Length"] ?: responseHeaders["content-length"] ?: "-1"
        val body = response.body
        if (request.streamingRecv) {
            scope.scope.launch(block = ApiResponseCoroutine(callback, request, response, contentLength))
            val responseStream: BufferedSource? = body?.source()
            val buffer = Buffer()
            try {
                // Each pass reads up to 8192 bytes. readByteArray copies and drains the buffer, so
                // each launched coroutine gets its own array.
                while (responseStream?.exhausted() == false) {
                    val segmentSize = 8192L
                    responseStream.read(buffer, segmentSize)
                    scope.scope.launch(block = SendDataCoroutine(sink, buffer.readByteArray()))
                    buffer.clear()
                }
            } finally {
                // The response closes even if reading throws. The end signal is launched only
                // after the loop finishes without an exception.
                response.close()
            }
            scope.scope.launch(block = SendEndCoroutine(sink))
        } else {
            val responseBytes = body?.bytes() ?: ByteArray(0)
            scope.scope.launch(block = ApiResponseBytesCoroutine(callback, request, response, contentLength, responseBytes))
        }
    }
}
