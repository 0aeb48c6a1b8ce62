package app.ble

import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Call
import okhttp3.Request

import ru.ZENVENIX.Test.NetWorkUtils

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
        @JvmField
        val pendingCalls = ConcurrentHashMap<UUID, Call>()

        var url: URL? = null
        val defaultHeaders: Request.Builder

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

            val headers = Request.Builder()
            // The Authorization value is read only once, here; it is empty when ObservationCache
            // is disabled.
            headers.addHeader("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            headers.addHeader("SDK-VERSION", "2024-05-14T14:01:13Z")
            headers.addHeader("InstanceID", "Id " + ObservationCache.getInstanceId())
            defaultHeaders = headers
        }
    }
}
