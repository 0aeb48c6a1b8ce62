package app.ble

import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import okhttp3.OkHttpClient

import app.state.SDK.Test.NetWorkUtils

/**
 * Each new instance overwrites the shared companion listener and network helper, so callbacks
 * always go to the most recently constructed listener.
 */
class ObservationSender(listener: SyncListener) {
    init {
        platform = listener
        network = NetWorkUtils()
    }

    companion object {

        lateinit var platform: SyncListener
        lateinit var network: NetWorkUtils
        val pendingCalls = ConcurrentHashMap<UUID, en.f_2>()

        var url: URL? = null
        val defaultHeaders: en.a0_2.a_2

        /**
         * Runs once, on first use of the companion. The endpoint is fixed by
         * DeviceService.testMode at that moment. If URL parsing fails, url stays null and every
         * send fails at url!!, ending in the catch path.
         */
        init {
            try {
                url = if (DeviceService.testMode) URL("https://test.platform.example/gateway/iiot/api/Observation/data") else URL("https://platform.example/gateway/iiot/api/Observation/data")

            } catch (e: MalformedURLException) {
                AppLog.logError(e.message)
            }

            val headers = en.a0_2.a_2()
            // The Authorization value is read only once, here; it is empty when ObservationCache
            // is disabled.
            headers.a("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            headers.a("SDK-VERSION", "2024-05-14T14:01:13Z")
            headers.a("InstanceID", "Id " + ObservationCache.getInstanceId())
            defaultHeaders = headers
        }

        fun send(data: ao.g_2) {

            val calls = pendingCalls
            val callId = UUID.randomUUID()

            try {

                val client = OkHttpClient()
                val mediaType = en.x_2.a_2.b("application/json; charset=utf-8")
                val bytes = data.toString().toByteArray()
                val requestBody = en.e0_2.a_2.b(bytes, mediaType, 0, bytes.size)
                val target = url!!
                AppLog.logInfo(target.toString())

                val builder = defaultHeaders
                builder.i(target)
                builder.f(requestBody)

                val call = client.a(builder.b())
                // The call is registered under callId before it is dispatched, so its callback,
                // which receives callId, can find it.
                calls[callId] = call

                AppLog.logInfo("Try to send on Platform")
                (call as `in`.e_2).D(PlatformConnectCallback(callId, data, platform))


            } catch (e: Exception) {

                // A failure before dispatch removes the entry, reports status 500 to the listener
                // and schedules a backoff retry.
                calls.remove(callId)
                platform.onResult(StateCreateConsultationDetailViewModel.Failed, 500, e.message)
                UploadScheduler.backoffRetry()
                AppLog.logError(e.message)
            }
        }
    }
}
