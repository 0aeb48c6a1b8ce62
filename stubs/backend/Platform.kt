/*
 * Stand-in for the monitoring platform that the device SDK (app/ble: DeviceService, HttpSender,
 * UploadScheduler, SessionState, LastEffectiveTimeCallback, ObservationSender) reaches at
 * https://[sandbox.]monitor.example and https://[test.]platform.example. That platform can't be had
 * here. This one is served by Backend under /monitor; the system property lanrovex.platform (set to
 * "<api>/monitor") points the SDK at it. It keeps the fetal records the SDK posts (fetal/.../Observation/data
 * and .../test, by their id), their audio (.../Observation/audio, the multipart part "audio") and the
 * observations of a posted Bundle (gateway/iiot/api/Observation/data, by their id, answering each id
 * with "OK"), and answers a device's last measurement time (the same path's GET with
 * serial=...&type=effectiveDateTime) from what it keeps. A request without Basic credentials
 * (login:password) is refused with 401.
 */
package backend

import com.squareup.moshi.Moshi
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class Platform {

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    /** By record id or audio file name: data, test, audio or observation, and the record or the file's bytes. */
    private val posted = LinkedHashMap<String, Pair<String, Any?>>()

    /** What the SDK posted, in order: data, test, audio or observation, and the record (a JSON map) or the file's bytes. */
    @Synchronized fun posted(): List<Pair<String, Any?>> = posted.values.toList()

    /** [path] is the request's path after /monitor. */
    fun handle(r: RecordedRequest, path: String): MockResponse {
        val user = r.getHeader("Authorization")?.takeIf { it.startsWith("Basic ") }
            ?.let { runCatching { String(Base64.getMimeDecoder().decode(it.removePrefix("Basic ").trim())) }.getOrNull() }
        if (user == null || user.substringBefore(':').isEmpty() || user.substringAfter(':', "").isEmpty()) return status(401)
        val kind = path.substringAfterLast('/')
        if (r.method == "POST" && (path == "/fetal/iiot/api/Observation/data" || path == "/fetal/iiot/api/Observation/test")) {
            val record = runCatching { json.fromJson(r.body.readUtf8()) as? Map<*, *> }.getOrNull()
            val id = record?.get("id")?.toString()?.takeIf { runCatching { UUID.fromString(it) }.isSuccess } ?: return status(400)
            synchronized(this) { posted[id] = kind to record }
            return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(mapOf("id" to id)))
        }
        if (r.method == "POST" && path == "/fetal/iiot/api/Observation/audio") {
            val boundary = r.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return status(400)
            MultipartReader(r.body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    fun param(n: String) = Regex("$n=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (param("name") != "audio") continue
                    val name = param("filename") ?: return status(400)
                    synchronized(this) { posted[name] = kind to part.body.readByteArray() }
                    return MockResponse().setBody(name)
                }
            }
            return status(400)
        }
        if (r.method == "POST" && path == "/gateway/iiot/api/Observation/data") {
            // A Bundle: {"resourceType":"Bundle","entry":[{"resource":{"id":...,"effectiveDateTime":...,"device":...}}]}.
            val bundle = runCatching { json.fromJson(r.body.readUtf8()) as? Map<*, *> }.getOrNull()
            val resources = (bundle?.get("entry") as? List<*>)?.map { (it as? Map<*, *>)?.get("resource") as? Map<*, *> }
            if (bundle?.get("resourceType") != "Bundle" || resources == null) return status(400)
            val ids = resources.map { it?.get("id")?.toString()?.takeIf { id -> runCatching { UUID.fromString(id) }.isSuccess } ?: return status(400) }
            synchronized(this) { ids.zip(resources).forEach { (id, resource) -> posted[id] = "observation" to resource } }
            return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(ids.associateWith { "OK" }))
        }
        if (r.method == "GET" && path == "/gateway/iiot/api/Observation/data" && r.requestUrl?.queryParameter("type") == "effectiveDateTime") {
            // The SDK's own time format (TimeUtil.formatDate), which it parses back. A fetal record names
            // its device by serialNumber, an observation by its device's identifier (ObservationFactory).
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)
            val serial = r.requestUrl?.queryParameter("serial")
            val last = synchronized(this) { posted.values.mapNotNull { it.second as? Map<*, *> } }
                .mapNotNull { if (it["serialNumber"] == serial) it["finishTime"]
                    else it["effectiveDateTime"].takeIf { _ -> ((it["device"] as? Map<*, *>)?.get("identifier") as? Map<*, *>)?.get("value") == serial } }
                .mapNotNull { (it as? String)?.takeIf { t -> runCatching { format.parse(t) }.isSuccess } }
                .maxByOrNull { format.parse(it).time } ?: return status(404)
            return MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(last)
        }
        return status(404)
    }

    private fun status(code: Int) = MockResponse().setResponseCode(code)
}
