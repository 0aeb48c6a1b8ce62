package app.flutter.bridge

import app.flutter.channel.DataSink
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource

class HttpCallbackAdapter(private val scope : FlutterEngineHost,private val callback:  (Result<ResponseData>) -> Unit,private val request: RequestData,private val sink: DataSink) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val error = ApiCallException("onFailure", e.message, e)
        // The callback is reached only through ApiFailureCoroutine, never directly from onFailure.
        com.google.android.gms.internal.measurement.s4_2.r(scope.scope, null, 0, ApiFailureCoroutine(callback, error), 3)
    }
    override fun onResponse(call: Call, response: Response) {
        val responseHeaders = response.headers
        // If the header is absent this falls back to "-1". The length stays a string and is not
        // parsed.
        val contentLength = responseHeaders["Content-Length"] ?: responseHeaders["content-length"] ?: "-1"
        val body = response.body
        // The streaming order is: response metadata, then one SendDataCoroutine per read of up to
        // 8192 bytes, then SendEndCoroutine.
        if (request.streamingRecv) {
            com.google.android.gms.internal.measurement.s4_2.r(scope.scope, null, 0, ApiResponseCoroutine(callback, request, response, contentLength), 3)
            val responseStream: BufferedSource? = body?.source()
            val buffer = Buffer()
            // A null body skips the loop, so only the metadata and the end marker are sent.
            while (responseStream?.exhausted() == false) {
                val segmentSize = 8192L
                responseStream.read(buffer, segmentSize)
                com.google.android.gms.internal.measurement.s4_2.r(scope.scope, null, 0, SendDataCoroutine(sink, buffer), 3)
                buffer.clear()
            }
            com.google.android.gms.internal.measurement.s4_2.r(scope.scope, null, 0, SendEndCoroutine(sink), 3)
        } else {
            // The whole body is read into memory here. A missing body gives an empty array.
            val responseBytes = body?.bytes() ?: ByteArray(0)
            com.google.android.gms.internal.measurement.s4_2.r(scope.scope, null, 0, ApiResponseBytesCoroutine(callback, request, response, contentLength, responseBytes), 3)
        }
    }
}
