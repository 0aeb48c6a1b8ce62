/*
 * Handles the HTTP outcome of a platform connect request and builds the request for observation
 * data that starts one. send serialises the data into a JSON body, records the call under a fresh
 * UUID and gives a PlatformConnectCallback carrying that UUID to the call. The callback reports
 * status through the UuidEntryCollector, stores history and answers parsed from a successful JSON
 * reply, collects errors for 400, 401 and 403 replies, and asks ConnectionState to retry for other
 * failures. On normal completion both callback methods remove the request id from
 * PlatformState.pendingRequests.
 */
package app.ble

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.EOFException
import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.UUID
import java.util.stream.Collectors

class PlatformConnectCallback(
    @JvmField val requestId: UUID,
    @JvmField val platformConfig: ppma.fhir.PlatformConfig,
    @JvmField val callback: UuidEntryCollector
) : en.Callback {
    /**
     * @param call - The call that failed
     * @param e - The IOException that caused the failure
     */
    override fun onFailure(call: `in`.Call, e: IOException) {
        // Transport failures have no HTTP status, so 500 is reported together with the exception
        // message before the request is dropped and a retry is requested.
        callback.onStatus(ConnectStatus.Failed, 500, e.message)
        PlatformLogger.error("Connect to Platform: " + e.message)
        PlatformState.pendingRequests.remove(requestId)
        ConnectionState.retry()
    }

    @Throws(EOFException::class)
    override fun onResponse(call: `in`.Call, response: en.Response) {
        val body = response.body!!
        // Reads at most 99999 bytes from a peeked source, leaving the body itself unconsumed.
        val source = body.source().peek()
        val bytes = tn.Buffer()
        source.request(99999L)
        var remaining = Math.min(99999L, source.buffer.size)
        while (remaining > 0L) {
            val read = source.read(bytes, remaining)
            // A -1 read means the stream ended before the buffered byte count was read, which is
            // reported as EOFException after the body is closed.
            if (read == -1L) {
                body.close()
                throw EOFException()
            }
            remaining -= read
        }
        val contentType = body.contentType()
        val content = en.BufferedResponseBody(contentType, bytes.size, bytes).string()
        body.close()

        PlatformLogger.debug("Connect to Platform: " + response.isSuccessful() + "\nResponse: " + content)
        if (response.isSuccessful()) {
            val statusCode = response.code
            callback.onStatus(ConnectStatus.Success, statusCode, content)

            try {
                // Any failure from parsing through saving lands in the catch below, is logged as a
                // warning, and does not stop ConnectionState.status being set to 1.
                val responseMap = ObjectMapper().readValue(content, ResponseMapType())

                callback.onResponseMap(responseMap)
                // The same response map is split by two different entry filters into output
                // entries, which become history, and answer entries.
                val responseOutputs =
                    responseMap.entries
                        .stream()
                        .filter(OutputEntryFilter())
                        .collect(Collectors.toMap({ it.key }, { it.value }))

                val responseAnswers =
                    responseMap.entries
                        .stream()
                        .filter(gi.EntryPredicate(1))
                        .collect(Collectors.toMap({ it.key }, { it.value }))

                val platformHistoryList: MutableList<ppma.fhir.HistoryEntry> = ArrayList()
                responseOutputs.forEach(HistoryCollector(platformHistoryList))

                PlatformState.store.saveHistory(platformHistoryList)

                val platformAnswersList: MutableList<app.estimate.ResultItem> = ArrayList()
                responseAnswers.forEach(AnswerCollector(platformAnswersList))

                PlatformState.store.saveAnswers(platformAnswersList)

            } catch (e: Exception) {
                PlatformLogger.warn(e.message)
            }

            ConnectionState.status = 1
        } else {
            val statusCode = response.code
            callback.onStatus(ConnectStatus.Failed, statusCode, content)

            val errorList: MutableList<app.estimate.ResultItem> = ArrayList()

            // Only 400, 401 and 403 produce per-entry error items from the platform config and the
            // response text; every other failure status triggers a retry instead.
            if (statusCode == HTTP_BAD_REQUEST
                || statusCode == HTTP_UNAUTHORIZED
                || statusCode == HTTP_FORBIDDEN
            ) {

                platformConfig.entries.forEach(ErrorCollector(content, errorList))

                callback.onErrors(errorList)
            } else {
                ConnectionState.retry()
            }
        }
        PlatformState.pendingRequests.remove(requestId)
    }
}

/*
 * ObservationSender.send, moved here with its only callee: it posted observations through PlatformConnectCallback,
 * which needs platform classes (PlatformState, PlatformLogger, ConnectStatus, ...) that no version in the tree has.
 */
object ObservationSenderSend {
        fun send(data: ao.g_2) {

            val calls = pendingCalls
            val callId = UUID.randomUUID()

            try {

                val client = OkHttpClient()
                val mediaType = en.x_2.a_2.b("application/json; charset=utf-8")
                val bytes = data.toString().toByteArray()
                val requestBody = en.e0_2.a_2.b(bytes, mediaType, 0, bytes.size)
                // A null url throws here and takes the catch path, which removes the call id and
                // reports Failed with 500.
                val target = url!!
                AppLog.logInfo(target.toString())

                val builder = defaultHeaders
                builder.i(target)
                builder.f(requestBody)

                val call = client.a(builder.b())
                // The call is stored under callId before it is started, and the catch removes that
                // entry again if anything here throws.
                calls[callId] = call

                AppLog.logInfo("Try to send on Platform")
                (call as `in`.e_2).D(PlatformConnectCallback(callId, data, platform))


            } catch (e: Exception) {

                calls.remove(callId)
                platform.onResult(StateCreateConsultationDetailViewModel.Failed, 500, e.message)
                UploadScheduler.backoffRetry()
                AppLog.logError(e.message)
            }
        }
}
