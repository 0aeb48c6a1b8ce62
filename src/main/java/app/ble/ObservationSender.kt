/*
 * Posts observation bundles to one of two fixed platform endpoints and turns the answer into
 * listener calls. The companion init picks the endpoint by DeviceService.testMode and builds one
 * shared header builder. send builds each request from that builder under a lock and keeps the
 * running call in pendingCalls. It reports through platform from OkHttp's callback thread. An
 * ObservationSender must be constructed before a callback fires, since the callbacks read the
 * lateinit platform.
 */
package app.ble

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import ppma.fhir.FhirBundle
import ppma.fhir.ResourceEnvelope

import ru.ZENVENIX.Test.NetWorkUtils

class ObservationSender(listener: SyncListener) {
    init {
        platform = listener
        network = NetWorkUtils()
    }

    companion object {

        lateinit var platform: SyncListener
        lateinit var network: NetWorkUtils
        @JvmField
        val pendingCalls = ConcurrentHashMap<UUID, Call>()

        /**
         * Left null if the URL cannot be built, in which case send's url!! throws before any call
         * is registered.
         */
        var url: URL? = null
        val defaultHeaders: Request.Builder

        init {
            try {
                // testMode is read once, at companion initialisation, so later changes do not move
                // the endpoint.
                url = if (DeviceService.testMode) URL("https://test.platform.example/gateway/iiot/api/Observation/data") else URL("https://platform.example/gateway/iiot/api/Observation/data")

            } catch (e: MalformedURLException) {
                AppLog.logError(e.message)
            }

            val headers = Request.Builder()
            // Headers are fixed here, so an AUTH_USER stored after initialisation never reaches
            // this builder.
            headers.addHeader("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            headers.addHeader("SDK-VERSION", "2024-05-14T14:01:13Z")
            headers.addHeader("InstanceID", "Id " + ObservationCache.getInstanceId())
            defaultHeaders = headers
        }

        /**
         * Posts the cached device observations (blood pressure, glucose) as one bundle, the call
         * kept in pendingCalls while it runs; every answer is reported with its code, as Success
         * only when successful. The platform answers each id with "OK" or why it refused it: accepted
         * ones leave the cache
         * (DeviceCollector) and are handed on, refused ones are dropped with the reason
         * (UuidEntryCollector). A refused bundle (400, 401, 403) drops them all with the answer
         * (MeasurementCollector); any other failure keeps them for a later try.
         */
        @JvmStatic
        fun send(bundle: FhirBundle) {
            if (bundle.entries.isEmpty()) return
            // The shared builder is mutable, so url, post and build run under its lock; each build
            // yields a separate Request, while the builder keeps the last url and body.
            val request = synchronized(defaultHeaders) {
                defaultHeaders.url(DeviceService.platformUrl(url!!))
                    .post(bundle.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()
            }
            // A fresh key per send, removed first in either callback, so pendingCalls holds only
            // unfinished calls.
            val key = UUID.randomUUID()
            val call = OkHttpClient().newCall(request)
            pendingCalls[key] = call
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    pendingCalls.remove(key)
                    // A transport failure has no status, so 500 is reported; nothing is queued
                    // here, only the backoff retry.
                    platform.onResult(SendResult.Failed, 500, e.message)
                    UploadScheduler.backoffRetry()
                }

                override fun onResponse(call: Call, response: Response) {
                    pendingCalls.remove(key)
                    val body = response.body?.string()
                    val refused = ArrayList<kotlin.Pair<String, ResourceEnvelope>>()
                    if (response.isSuccessful) {
                        try {
                            // A body that is not a JSON map of ids to strings throws; the warning
                            // is logged, nothing is handed on, and onResult still reports Success.
                            val answers = ObjectMapper().readValue(body, UuidStringMapTypeReference())
                            platform.onDeviceNames(answers)
                            val sent = ArrayList<ResourceEnvelope>()
                            answers.filter(OkStatusPredicate()::test).forEach(DeviceCollector(sent))
                            answers.filterNot(OkStatusPredicate()::test).forEach(UuidEntryCollector(refused))
                            platform.onBatch(sent)
                        } catch (e: Exception) {
                            AppLog.logWarning(e.message)
                        }
                    } else if (response.code == 400 || response.code == 401 || response.code == 403) {
                        // Each bundle entry is paired with the full response text, or with an
                        // empty string when there is no body.
                        bundle.entries.forEach(MeasurementCollector(body.orEmpty(), refused))
                    } else {
                        UploadScheduler.backoffRetry()
                    }
                    // Refusals reach the listener before the final onResult for this response.
                    if (refused.isNotEmpty()) platform.onSamplesReady(refused)
                    platform.onResult(if (response.isSuccessful) SendResult.Success else SendResult.Failed, response.code, body)
                }
            })
        }
    }
}
