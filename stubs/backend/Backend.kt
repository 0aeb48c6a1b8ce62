/*
 * Stand-in for the app's own backend: the REST API host (/api/v3/..., ApiService, PaymentApi,
 * StateApiService, CallApi, ConsultationChatApi), its file server (/api/v1/file/..., FileApiService,
 * FileApi), the /ws websocket that carries consultation, chat, call and monitoring events, and the
 * /hubs/call hub of the peer-to-peer call (CallHub.kt), and the Graylog GELF input (/gelf) of graylog.GraylogTree.
 * That server can't be had here. This one serves on loopback, in-process (okhttp mockwebserver),
 * keeps its data in memory seeded from seed.json beside it, and computes every answer from that data
 * and the request. The app reaches it through the system property lanrovex.api or the
 * "endpoint_prefs" setting api_url, which endpoint.EndpointManager reads. Payment stays unpaid unless a test calls
 * [Backend.setPaid]. The socket is wss (the app's client asks for it): [start] serves TLS with
 * backend.p12 and makes this JVM trust that certificate.
 * The same server carries two other hosts' stand-ins: the device SDK's platform under /monitor
 * (Platform.kt) and the Janus server of the video-room calls at /janus-ws (Janus.kt).
 */
package backend

import com.squareup.moshi.Moshi
import java.io.File
import java.security.KeyStore
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

typealias J = MutableMap<String, Any?>

@Suppress("UNCHECKED_CAST")
class Backend(private val folder: File = File("stubs/backend")) {

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val seed = norm(json.fromJson(File(folder, "seed.json").readText())) as J
    val server = MockWebServer()

    /** The clock tokens expire by; a test may move it. */
    var now: () -> Long = System::currentTimeMillis

    private class Session(val profileId: Long, val expires: Long)
    private class StoredFile(val id: String, val name: String, val type: String, val bytes: ByteArray, val folder: String?, val created: Long)

    private val smsCodes = HashMap<String, String>()
    private val accessTokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Long>()
    private val profiles = LinkedHashMap<Long, J>()
    private val consultations = LinkedHashMap<Long, J>()
    private val files = LinkedHashMap<String, StoredFile>()
    private val messages = ArrayList<J>()
    private val signed = ArrayList<J>()
    private val favorites = HashSet<Pair<Long, String>>()
    private val pushTokens = HashSet<String>()
    private val policies = ArrayList<J>()
    private val referrals = LinkedHashMap<String, J>()
    private val measurements = ArrayList<J>()
    private val payAttempts = ArrayList<String>()
    private val paid = HashSet<Long>()
    private val calls = LinkedHashMap<String, J>()
    private val sockets = ArrayList<WebSocket>()
    /** The peer-to-peer call hub (/hubs/call). */
    val callHub = CallHub()
    /** The device SDK's platform (Platform.kt), served under /monitor. */
    val platform = Platform()
    /** The Janus server of the video-room calls (Janus.kt), at the calls' socketEndpoint. */
    val janus = Janus { room -> synchronized(this) { calls.values.firstOrNull { long(it["roomId"]) == room }?.get("pin") as? String } }
    private val records = ArrayList<Pair<String, Any?>>()
    private var nextId = 1000L

    private val doctors get() = list(seed["doctors"])
    private val clinics get() = list(seed["clinics"])
    private val monitorings = list(seed["monitorings"])

    init {
        val patient = (seed["patient"] as J).toMutableMap()
        profiles[long(patient["id"])!!] = patient
        list(seed["policies"]).forEach { policies += (it + ("profileId" to patient["id"])).toMutableMap() }
        list(seed["measurements"]).forEach { measurements += it.toMutableMap() }
    }

    /** Starts on loopback; returns the base URL to put in api_url. */
    fun start(tls: Boolean = true): String {
        if (tls) {
            // Set before any TLS context of this JVM makes its default trust managers (the app's make
            // theirs with the defaults, and a provider may keep the first it made).
            System.setProperty("javax.net.ssl.trustStore", File(folder, "backend.p12").absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", "backend")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val pass = "backend".toCharArray()
            val keys = KeyStore.getInstance("PKCS12").apply { File(folder, "backend.p12").inputStream().use { load(it, pass) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
            val context = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, tmf.trustManagers, null) }
            // The JDK's TLS reads its EC curves once per JVM from the first provider that has them; a
            // Robolectric test later puts Conscrypt first, which rejects the binary-field curves: read them now.
            val conscrypt = Security.getProvider("Conscrypt")?.also { Security.removeProvider(it.name) }
            try { context.createSSLEngine() } finally { conscrypt?.let { Security.insertProviderAt(it, 1) } }
            server.useHttps(context.socketFactory, false)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@Backend) { handle(request) }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString().trimEnd('/')
    }

    fun shutdown() {
        synchronized(this) { sockets.toList() }.forEach { it.close(1001, null) }
        server.shutdown()
    }

    // ---- test-only calls ----
    /** The SMS code last issued for [phone]. */
    @Synchronized fun smsCodeFor(phone: String): String? = smsCodes[phone]
    /** Marks a consultation paid; nothing else does. */
    @Synchronized fun setPaid(consultationId: Long) { paid += consultationId }
    /** The doctor starts, then closes a consultation: its protocol appears and the socket tells the app. */
    @Synchronized fun takeInWork(consultationId: Long) = changeState(consultationId, 1, "consultation.inWork")
    @Synchronized fun close(consultationId: Long, recommendation: String) {
        consultations[consultationId]?.put("recommendation", recommendation)
        changeState(consultationId, 2, "consultation.closed")
    }
    /** The consultation's doctor (a duty one's: a doctor of its specialization) writes in its chat; the socket tells the app. */
    @Synchronized fun doctorMessage(consultationId: Long, text: String) {
        val con = consultation(consultationId)
        val spec = list(seed["dutyQueues"]).firstOrNull { it["id"] == con["specializationId"] }?.get("specializationId") ?: con["specializationId"]
        val doctor = con["doctorId"] ?: doctors.first { spec in values(it["specializationIds"]) }["doctorId"]
        chatMessage(con, long(doctor)!!, text, 0L, null, null)
    }
    /** A doctor issues a referral (type as in ReferralType's wire names) to the patient. */
    @Synchronized fun addReferral(profileId: Long, type: String, title: String): String {
        val id = (nextId++).toString()
        referrals[id] = mutableMapOf("id" to id, "patientId" to profileId, "type" to type, "title" to title, "state" to "0", "status" to "New", "createdAt" to date(now()), "files" to mutableListOf<String>())
        push("referral.created", mapOf("referralId" to id, "type" to type))
        return id
    }
    /** What the app recorded (answers, agreements, push tokens, ratings, tests), in order. */
    @Synchronized fun recorded(): List<Pair<String, Any?>> = records.toList()

    // ---- dispatch ----
    private class Call(val r: RecordedRequest, val path: String, val body: ByteArray, val profileId: Long?) {
        fun q(name: String) = r.requestUrl?.queryParameter(name)
        fun qs(name: String) = r.requestUrl?.queryParameterValues(name).orEmpty().filterNotNull()
    }

    private fun handle(r: RecordedRequest): MockResponse {
        val path = r.requestUrl?.encodedPath ?: "/"
        if (path.startsWith("/monitor/")) return platform.handle(r, path.removePrefix("/monitor"))
        if (path == "/janus-ws") return MockResponse().setHeader("Sec-WebSocket-Protocol", "janus-protocol").withWebSocketUpgrade(janus.listener())
        if (path == "/hubs/call") {
            // The peer-to-peer call hub (CallHub.kt) of the legacy call screen.
            val profileId = session(r.requestUrl?.queryParameter("access_token"))?.profileId ?: return status(401)
            return MockResponse().withWebSocketUpgrade(callHub.listener(profileId))
        }
        if (path == "/ws") {
            if (session(r.requestUrl?.queryParameter("access_token")) == null) return status(401)
            return MockResponse().withWebSocketUpgrade(socketListener)
        }
        val open = path.startsWith("/api/v3/auth/") || path == "/api/v3/app/min-version" || path.startsWith("/api/v1/file") || path.startsWith("/pay/") || path == "/analysis" || path == "/gelf"
        val profileId = session(r.getHeader("Authorization")?.removePrefix("Bearer ")?.trim())?.profileId
        if (!open && profileId == null) return status(401)
        val c = Call(r, path, r.body.readByteArray(), profileId)
        return try {
            route(c, r.method ?: "GET") ?: status(404)
        } catch (e: NoSuchElementException) {
            status(404)
        } catch (e: Exception) {
            reply(mapOf("status" to "error", "message" to e.toString()), 400)
        }
    }

    private fun route(c: Call, method: String): MockResponse? {
        val p = c.path
        fun m(verb: String, pattern: String): List<String>? =
            if (verb != method) null else Regex(pattern).matchEntire(p)?.groupValues?.drop(1)
        m("POST", "/api/v3/auth/sms-code")?.let { return sendSmsCode(obj(c)) }
        m("POST", "/api/v3/auth/login")?.let { return login(obj(c)) }
        m("POST", "/api/v3/auth/login-local")?.let { return loginLocal(obj(c)) }
        m("POST", "/api/v3/auth/refresh-token")?.let { return refresh(obj(c)) }
        m("GET", "/api/v3/auth/esia/login")?.let { return esia(c) }
        m("POST", "/gelf")?.let {
            // graylog.GraylogTree's batches: one GELF object a line, kept as the app sent them.
            String(c.body).lines().filter { it.isNotBlank() }.forEach { records += "gelf" to norm(json.fromJson(it)) }
            return status(202)
        }
        m("POST", "/api/v3/push-token")?.let { pushTokens += str(obj(c)["deviceId"]); return ok() }
        m("DELETE", "/api/v3/push-token/(.+)")?.let { return if (pushTokens.remove(it[0])) ok() else status(404) }
        m("GET", "/api/v3/app/min-version")?.let {
            return reply(mapOf("status" to "success", "minVersion" to seed["minVersion"], "latestVersion" to seed["latestVersion"]))
        }
        m("GET", "/api/v3/profile")?.let {
            // Every key is sent, null or not, as the app's profile adapter expects (timeZone above all).
            val p = profileOf(c.profileId!!)
            return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(json.serializeNulls().toJson(p + mapOf("timeZone" to p["timeZone"], "unfilledFields" to unfilled(c.profileId))))
        }
        m("PUT", "/api/v3/profile")?.let { return updateProfile(c) }
        m("POST", "/api/v3/profile/family")?.let {
            val id = nextId++
            val b = obj(c)
            // The form sends the sex as "male"; profiles and the children list give it as "sex".
            profiles[id] = (b.filterValues { it != null } + mapOf("id" to id, "parentId" to c.profileId, "isMain" to false, "sex" to b["male"])).toMutableMap()
            return ok()
        }
        m("GET", "/api/v3/state/profile/children")?.let { return reply(profiles.values.filter { it["parentId"] == c.profileId }) }
        m("GET", "/api/v3/profile/documents")?.let { return reply(signedBy(long(c.q("profileId")) ?: c.profileId)) }
        m("GET", "/api/v3/profile/document/(.+)")?.let { d ->
            val doc = signed.first { it["id"].toString() == d[0] }
            return text("${doc["fullTitle"]}\nПодписано: ${doc["date"]}\nПациент: ${doc["patientId"]}")
        }
        m("GET", "/api/v3/policy/list")?.let { return reply(policies.filter { it["profileId"] == c.profileId }) }
        m("POST", "/api/v3/policy")?.let {
            val b = obj(c)
            policies += mutableMapOf("id" to (b["policyId"] ?: (nextId++).toString()), "number" to b["policyId"], "profileId" to c.profileId,
                "title" to listOfNotNull(b["lastName"], b["firstName"], b["middleName"]).joinToString(" "), "active" to true, "startDate" to date(now()))
            return ok()
        }
        m("GET", "/api/v3/policy/([^/]+)/pdf")?.let { id ->
            val pol = policies.first { it["id"] == id[0] && it["profileId"] == c.profileId }
            return text("Полис ${pol["number"]} ${pol["title"] ?: pol["companyName"]}")
        }
        m("GET", "/api/v3/region/list")?.let {
            val state = c.q("isState")?.toBoolean()
            return reply(list(seed["regions"]).filter { state == null || it["isState"] == state }
                .map { it + mapOf("code" to it["id"], "okatoCode" to it["id"], "constitutionCode" to it["id"], "isActive" to true) })
        }
        m("GET", "/api/v3/agreement/list")?.let { return reply(signedBy(long(c.q("profileId")) ?: c.profileId)) }
        m("GET", "/api/v3/agreement/consultation")?.let {
            // The booking form asks by the doctor's id: the consultation agreements.
            val key = c.q("agreementKey").takeIf { k -> doctors.none { it["doctorId"] == k } } ?: "consultation"
            return reply(list(seed["agreements"]).filter { it["key"] == key }.map(::unsigned))
        }
        m("POST", "/api/v3/agreement/not-signed")?.let {
            val who = long(c.q("profileId")) ?: c.profileId
            val keys = (json.fromJson(String(c.body)) as List<*>).map { it.toString() }
            val done = signedBy(who).map { it["agreementId"] }
            return reply(list(seed["agreements"]).filter { it["key"] in keys && it["agreementId"] !in done }.map(::unsigned))
        }
        m("GET", "/api/v3/agreement/([^/]+)/document")?.let { a ->
            val agreement = list(seed["agreements"]).first { it["agreementId"] == long(a[0]) }
            return text("${agreement["fullTitle"]}")
        }
        m("POST", "/api/v3/agreement/([^/]+)/accept")?.let { a ->
            val agreement = list(seed["agreements"]).first { it["agreementId"] == long(a[0]) }
            signed += (agreement + mapOf("id" to nextId++, "patientId" to c.profileId, "date" to date(now()),
                "fileLink" to "/api/v3/profile/document/${nextId - 1}")).toMutableMap()
            return ok()
        }
        m("GET", "/api/v3/rating")?.let {
            val pending = consultations.values.filter { it["ownerId"] == c.profileId && it["status"] == 2L && it["review"] == null }
            val declined = records.lastOrNull { it.first == "rating.agree" }?.let { (it.second as J)["isShowSurveys"] == false } == true
            return reply(mapOf("data" to mapOf("result" to if (declined) emptyList() else pending.map { con ->
                mapOf("id" to con["id"].toString(), "title" to "Консультация ${con["id"]}", "description" to str(con["body"])) })))
        }
        m("POST", "/api/v3/rating/agree")?.let {
            val b = obj(c)
            records += "rating.agree" to b
            // The account's surveys switch reads the flag back from the profile's user.
            val profile = profileOf(c.profileId!!)
            profile["user"] = ((profile["user"] as? J).orEmpty() + mapOf("id" to profile["userId"], "isShowSurveys" to b["isShowSurveys"])).toMutableMap()
            return ok()
        }
        m("GET", "/api/v3/seo")?.let {
            val value = c.q("value")
            // A doctor's slug gives its id, and its id its slug (the card asks by id, the feedback by slug).
            val hit = doctors.firstOrNull { it["slug"] == value }?.get("doctorId") ?: doctors.firstOrNull { it["doctorId"] == value }?.get("slug")
                ?: clinics.firstOrNull { it["id"] == value }?.get("id")
            return if (hit == null) status(404) else reply(mapOf("entityId" to hit))
        }
        m("GET", "/api/v3/doctor/list")?.let { return reply(mapOf("doctors" to doctorPage(c, c.q("clinicId")))) }
        m("GET", "/api/v3/state/doctor/list")?.let { return reply(mapOf("doctors" to doctorPage(c, c.q("lpuId")))) }
        m("POST", "/api/v3/doctor/favorite")?.let { favorites += c.profileId!! to doctorOf(str(obj(c)["doctorId"]))["doctorId"].toString(); return ok() }
        m("DELETE", "/api/v3/doctor/favorite")?.let { return if (favorites.remove(c.profileId!! to str(obj(c)["doctorId"]))) ok() else status(404) }
        m("GET", "/api/v3/doctor/([^/]+)/feedback")?.let { d ->
            val reviews = consultations.values.filter { it["doctorId"] == d[0] && it["review"] != null }.map { it["review"] as J }
            // The app asks by OrderType's label: Old is the oldest first, else the newest.
            return reply(if (c.q("order") == "Old") reviews.sortedBy { it["date"].toString() } else reviews.sortedByDescending { it["date"].toString() })
        }
        m("POST", "/api/v3/feedback")?.let { return feedback(c, false) }
        m("PUT", "/api/v3/feedback")?.let { return feedback(c, true) }
        m("GET", "/api/v3/consultation/list")?.let {
            val who = long(c.q("patientId"))
            return reply(mapOf("events" to consultations.values.filter { it["ownerId"] == c.profileId && (who == null || it["patientId"] == who) }.map(::event)))
        }
        m("GET", "/api/v3/consultation/report")?.let { return reply(consultationOf(consultation(long(c.q("consultationId"))))) }
        m("POST", "/api/v3/consultation/duty")?.let {
            val b = obj(c)
            val id = createConsultation(c.profileId!!, long(b["profileId"]) ?: c.profileId, null, null, str(b["conversationId"]),
                long(b["communicationMethod"]), b["body"]?.toString(), values(b["fileIds"]).map { it.toString() })
            return reply(consultationOf(consultations[id]!!))
        }
        m("GET", "/api/v3/protocol/([^/]+)")?.let { id ->
            val con = consultation(long(id[0]))
            if (con["status"] != 2L) return status(404)
            return reply(mapOf("id" to con["id"], "consultationId" to con["id"], "recommendation" to con["recommendation"],
                "createDate" to con["createDate"], "closeDate" to con["closeDate"], "status" to 2L, "folderName" to con["folderOtherId"],
                "isWriteReviewAllowed" to (con["review"] == null), "review" to con["review"]))
        }
        m("GET", "/api/v3/protocol/([^/]+)/pdf")?.let { id ->
            val con = consultation(long(id[0]))
            if (con["status"] != 2L) return status(404)
            return text("Протокол консультации ${con["id"]}\n${con["recommendation"]}")
        }
        m("GET", "/api/v3/call")?.let {
            // The last call the profile is a side of: placed by it, or by the doctor for its consultation.
            val call = calls.values.lastOrNull { c.profileId in values(it["sides"]) } ?: return status(404)
            return reply(mapOf("status" to "success", "data" to call - "sides"))
        }
        m("POST", "/api/v3/call/execute")?.let {
            val b = obj(c)
            val con = consultation(long(b["ConsultationId"]))
            val callId = UUID.randomUUID().toString()
            // The doctor's side is the consultation's doctor, or the profile that placed the call for the patient.
            val doctor = (con["doctorId"] as String?)?.let(::doctorOf)?.let { member(it["doctorId"], "Doctor", it) }
                ?: if (c.profileId != con["ownerId"]) member(c.profileId, "Doctor", profileOf(c.profileId!!)) else null
            val call: J = mutableMapOf("callId" to callId, "roomId" to (nextId++), "pin" to callId.take(6), "apiEndpoint" to "$base/janus",
                "socketEndpoint" to "$base/janus-ws", "iceServers" to emptyList<Any>(), "sides" to listOf(c.profileId, con["ownerId"]),
                "payload" to mapOf("method" to "executeCall", "callerId" to c.profileId, "callType" to (if (long(b["CallType"]) == 1L) "audio" else "video"), "consultationId" to con["id"],
                    "members" to listOfNotNull(doctor, member(con["patientId"], "Patient", profileOf(long(con["patientId"])!!)))))
            calls[callId] = call
            return reply(mapOf("status" to "success", "data" to call - "sides"))
        }
        m("POST", "/api/v3/call/([^/]+)/respond")?.let { id ->
            val call = calls[id[0]] ?: return status(404)
            push("call", mapOf("eventName" to "respondCall", "callId" to id[0], "payload" to call["payload"]))
            return reply(mapOf("status" to "success", "data" to call - "sides" - "payload"))
        }
        m("POST", "/api/v3/call/([^/]+)/stop")?.let { id ->
            val call = calls.remove(id[0]) ?: return status(404)
            push("call", mapOf("eventName" to "stopCall", "callId" to id[0], "payload" to call["payload"]))
            return reply(mapOf("status" to "success"))
        }
        m("GET", "/api/v3/prescription/([^/]+)")?.let { return reply(referrals[it[0]] ?: return status(404)) }
        m("POST", "/api/v3/referral/(accept|decline)")?.let { return setReferral(str(obj(c)["referralId"]), if (it[0] == "accept") "1" else "2") }
        m("GET", "/api/v3/analysis/file/([^/]+)")?.let { return fileBody(it[0]) }
        m("DELETE", "/api/v3/analysis/file/([^/]+)")?.let { f ->
            files.remove(f[0]) ?: return status(404)
            referrals.values.forEach { (it["files"] as MutableList<*>).remove(f[0]) }
            return ok()
        }
        m("GET", "/analysis")?.let {
            // The lab-order web page: the token in the query signs the patient in; it shows the referral and the labs to order in.
            val who = session(c.q("token"))?.profileId ?: return status(401)
            val ref = referrals[c.q("referralId")]?.takeIf { it["patientId"] == who } ?: return status(404)
            return text("<html><body><h1>Заказ анализа: ${ref["title"]}</h1>${clinics.joinToString("") { "<p>${it["name"]}, ${it["address"]}</p>" }}</body></html>", "text/html")
        }
        m("GET", "/api/v3/analysis/([^/]+)")?.let { return reply(mapOf("status" to "success", "data" to analysisOf(referrals[it[0]] ?: return status(404)))) }
        m("POST", "/api/v3/analysis/(accept|decline)")?.let { return setReferral(str(obj(c).values.firstOrNull()), if (it[0] == "accept") "1" else "2") }
        m("POST", "/api/v3/analysis/([^/]+)/files")?.let { a ->
            val ref = referrals[a[0]] ?: return status(404)
            parts(c).filter { it.second != null }.forEach { (ref["files"] as MutableList<String>) += store(it.second!!, it.third, it.first, a[0]) }
            return ok()
        }
        m("GET", "/api/v3/monitoring/list")?.let {
            val from = now() - (c.q("days")?.toLong() ?: 0) * 86_400_000L
            return reply(monitorings.filter { (parse(it["endDate"])?.time ?: Long.MAX_VALUE) >= from }.map(::monitoringItem))
        }
        m("GET", "/api/v3/monitoring/task/([^/]+)/questionnaire/([^/]+)")?.let { (taskId, qId) ->
            // The app names the task's questionnaire by it or by the task's monitoring.
            val (mon, task) = findTask(taskId)
            if (task["questionnaireId"] != qId && mon["id"] != qId) return status(404)
            return reply(task + mapOf("monitoringId" to mon["id"], "startDate" to mon["startDate"], "indicators" to indicatorsOf(mon, task),
                "doctor" to doctorOf(str(mon["doctorId"])).let { mapOf("id" to long(it["doctorId"]), "firstName" to it["firstName"], "lastName" to it["lastName"], "middleName" to it["middleName"]) },
                "patient" to profileOf(c.profileId!!).let { mapOf("id" to it["id"], "firstName" to it["firstName"], "lastName" to it["lastName"]) },
                "firstMeasurement" to measurements.none { it["monitoringId"] == mon["id"] }))
        }
        m("POST", "/api/v3/monitoring/task/(take|stop)")?.let { s ->
            val (mon, task) = findTask(str(obj(c)["taskId"]))
            task["taskState"] = if (s[0] == "take") "1" else "0"
            records += "monitoring.${s[0]}" to task["taskId"]
            push(if (s[0] == "take") "remoteMonitoringTask.current" else "remoteMonitoringTask.coming",
                mapOf("taskIdGuid" to task["taskId"], "monitoringIdGuid" to mon["id"], "state" to long(task["taskState"])))
            return ok()
        }
        m("POST", "/api/v3/monitoring/measurements")?.let {
            val b = obj(c)
            val (mon, task) = findTask(str(b["taskId"]))
            if (b["monitoringId"] != null && b["monitoringId"] != mon["id"]) return status(400)
            // Each value is kept with its indicator's kind, as the closed results give it back.
            val indicators = list(indicatorsOf(mon, task)).associateBy { it["id"] }
            val values = list(b["measurements"]).map { v -> indicators[v["indicatorId"]].orEmpty().filterKeys { it == "indicatorSubType" || it == "oldIndicatorType" } + v }
            measurements += mutableMapOf("monitoringId" to mon["id"], "taskId" to task["taskId"],
                "measurmentsTime" to (b["measurementTime"] ?: date(now())), "values" to values)
            task["taskState"] = "2"
            push("remoteMonitoringTask.completed", mapOf("taskIdGuid" to task["taskId"], "monitoringIdGuid" to mon["id"], "state" to 2L))
            return reply(mapOf("notification" to "Сохранено показателей: ${values.size}"))
        }
        m("GET", "/api/v3/monitoring/closed/([^/]+)/measurements")?.let { id ->
            return reply(measurements.lastOrNull { it["monitoringId"] == id[0] }?.minus("monitoringId") ?: return status(404))
        }
        m("GET", "/api/v2/monitoring/closed/([^/]+)/measurements")?.let { id ->
            return reply(measurements.filter { it["monitoringId"] == id[0] }.map { it - "monitoringId" })
        }
        m("POST", "/api/v3/monitoring/ktg/audio")?.let {
            val ps = parts(c)
            val audio = ps.first { it.second != null }
            records += "ktg.audio" to ps.filter { it.second == null }.associate { it.first to String(it.third) }
            return reply(store(audio.second!!, audio.third, "audio/wav", "ktg"))
        }
        m("POST", "/api/v3/monitoring/mo-msr-test")?.let { records += "mo-msr-test" to obj(c); return ok() }
        m("GET", "/api/v3/ecg/session/status")?.let {
            val who = long(c.q("patientId")) ?: c.profileId
            val active = monitorings.firstOrNull { mon -> who == c.profileId && list(mon["tasks"]).any { it["taskState"] == "1" && it["ecg"] == true } }
            return reply(mapOf("isActive" to (active != null), "sessionId" to active?.get("id")))
        }
        // PaymentApi
        m("GET", "/api/v3/commercial/clinic/list")?.let { return reply(mapOf("clinics" to clinics.map { it.filterKeys { k -> k in setOf("id", "name", "address") } })) }
        m("GET", "/api/v3/commercial/clinic/([^/]+)")?.let { id ->
            val clinic = clinics.first { it["id"] == id[0] }
            return reply(clinic - "specializationIds" + ("specializations" to specializations(clinic["specializationIds"])))
        }
        m("GET", "/api/v3/commercial/settings")?.let { return reply(mapOf("isChatAppealEnabled" to doctors.any { it["allowText"] == true })) }
        m("GET", "/api/v3/(commercial|state)/duty-queues")?.let {
            // The commercial app asks with the key "null": every queue.
            val key = c.q("key").orEmpty().takeIf { it != "null" }.orEmpty()
            return reply(list(seed["dutyQueues"]).filter { key.isEmpty() || it["key"] == key }.map { it - "key" })
        }
        m("GET", "/api/v3/commercial/doctor/([^/]+)")?.let { s ->
            val d = doctors.firstOrNull { it["slug"] == s[0] } ?: doctorOf(s[0])
            // The profile names the specialty's start date apart; "currentExperience" is the doctor's clinic, "experience" the earlier workplaces.
            val clinic = clinics.firstOrNull { it["id"] == d["clinicId"] }
            val job = mapOf("id" to "${d["doctorId"]}-${d["clinicId"]}", "organizationName" to clinic?.get("name"), "startDate" to d["experience"],
                "position" to list(seed["specializations"]).firstOrNull { it["id"] == d["doctorSpecializationId"] }?.get("name"))
            return reply(doctorResponse(d, c.profileId) + mapOf("slug" to d["slug"], "doctorSpecializationExperience" to d["experience"],
                "experience" to list(d["jobs"]), "currentExperience" to job, "clinicList" to listOfNotNull(clinic?.filterKeys { it in setOf("id", "name", "address") }),
                "schedule" to mapOf("slots" to freeSlots(d))))
        }
        m("GET", "/api/v3/commercial/consultation/price")?.let {
            val spec = c.q("specializationId")
            val candidates = doctors.filter { (c.q("doctorId") == null || it["doctorId"] == c.q("doctorId")) && spec in values(it["specializationIds"]).map { s -> s.toString() } }
            val price = candidates.minOfOrNull { long(it["price"])!! } ?: return status(404)
            val promo = c.q("promocode")?.let { promoPrice(price, it) ?: return refusedPromo() }
            val history = listOf(mapOf("text" to "Консультация", "price" to price)) + listOfNotNull(promo?.let { mapOf("text" to "Промокод", "price" to it) })
            val who = profileOf(c.profileId!!)
            return reply(mapOf("price" to (promo ?: price), "allowAudio" to candidates.any { it["allowAudio"] == true }, "allowVideo" to candidates.any { it["allowVideo"] == true },
                "personInfo" to who.filterKeys { it in setOf("lastName", "firstName", "middleName", "birthDate") },
                "allowedPaymentTypes" to listOf("0"), "priceHistory" to listOf(mapOf("paymentType" to "0", "history" to history)), "showCreateContractPopup" to false))
        }
        m("POST", "/api/v3/commercial/consultation/create")?.let { return commercialCreate(c) }
        m("POST", "/api/v3/commercial/consultation/cancel")?.let {
            val con = consultation(long(obj(c)["consultationId"]))
            if (con["ownerId"] != c.profileId || con["status"] == 3L) return status(400)
            (con["slot"] as? String)?.let { slot -> (doctorOf(str(con["doctorId"]))["slots"] as MutableList<Any?>) += slot }
            changeState(long(con["id"])!!, 3, "consultation.canceled")
            return ok()
        }
        m("POST", "/api/v3/commercial/payment/attempt")?.let {
            val id = str(obj(c)["consultationId"]); consultation(long(id)); payAttempts += id; return ok()
        }
        m("POST", "/api/v3/commercial/payment/payture/init")?.let {
            val id = long(obj(c)["consultationId"])
            consultation(id)
            return reply(mapOf("url" to "$base/pay/$id"))
        }
        m("GET", "/pay/([0-9]+)")?.let { id ->
            val isPaid = long(id[0]) in paid
            return text("<html><body>${if (isPaid) "Оплачено" else "Не оплачено"}: консультация ${id[0]}, к оплате ${consultations[long(id[0])]?.get("price")}, попыток ${payAttempts.count { it == id[0] }}</body></html>", "text/html")
        }
        // Files
        m("POST", "/api/v1/file/save/([^/]+)")?.let { t ->
            val part = parts(c).first { it.second != null }
            return reply(store(part.second!!, part.third, c.q("mimeType") ?: part.first, t[0]))
        }
        m("GET", "/api/v1/file/folder/([^/]+)")?.let { f -> return reply(files.values.filter { it.folder == f[0] }.map(::fileInfo)) }
        m("POST", "/api/v1/file/files-info")?.let { return reply(values(obj(c)["fileIds"]).mapNotNull { files[it.toString()] }.map { fileInfo(it) + ("isUploaded" to true) }) }
        m("GET", "/api/v1/file/([^/]+)")?.let { return fileBody(it[0]) }
        // Chat
        m("GET", "/api/v3/consultation/chat/message/list")?.let {
            val id = long(c.q("ConsultationId"))
            consultation(id)
            return reply(mapOf("status" to "success", "data" to messages.filter { it["chatId"] == id.toString() }))
        }
        m("POST", "/api/v3/consultation/chat/message/send")?.let {
            val b = obj(c)
            val con = consultation(long(b["consultationId"]))
            if (con["status"] == 3L || con["status"] == 2L) return status(400)
            val msg = chatMessage(con, c.profileId!!, b["text"], long(b["messageType"]), b["payload"], b["clientMessageId"])
            return reply(mapOf("status" to "success", "data" to msg))
        }
        m("POST", "/api/consultation/([^/]+)/attach-files")?.let { id ->
            val con = consultation(long(id[0]))
            val ids = values(obj(c)["fileIds"]).map { it.toString() }
            if (ids.any { it !in files }) return status(400)
            ids.forEach { f -> files[f] = files[f]!!.let { StoredFile(it.id, it.name, it.type, it.bytes, con["folderOtherId"].toString(), it.created) } }
            return ok()
        }
        return null
    }

    // ---- auth ----
    private fun sendSmsCode(b: J): MockResponse {
        val phone = str(b["phone"])
        if (phone.isBlank() || str(b["token"]).isBlank()) return reply(mapOf("status" to "error", "message" to "Неверный запрос"), 400)
        val len = long(seed["smsCodeLength"])!!.toInt()
        smsCodes[phone] = (1..len).map { (0..9).random() }.joinToString("")
        return reply(mapOf("status" to "success"))
    }

    private fun profileIdByPhone(phone: String): Long =
        profiles.values.firstOrNull { it["phoneNumber"] == phone }?.let { long(it["id"]) } ?: (nextId++).also {
            profiles[it] = mutableMapOf("id" to it, "userId" to it, "phoneNumber" to phone, "phoneNumberConfirmed" to true, "isMain" to true)
        }

    private fun issue(profileId: Long): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Session(profileId, now() + long(seed["tokenTtlSeconds"])!! * 1000)
        refreshTokens[refresh] = profileId
        return access to refresh
    }

    /** The fields (PersonField's wire names) that a profile still lacks; the app asks for them after sign-in. */
    private fun unfilled(id: Long) = listOf("LastName" to "lastName", "FirstName" to "firstName", "BirthDate" to "birthDate", "RegionId" to "regionId")
        .filter { profileOf(id)[it.second] == null }.map { it.first }

    private fun filledIn(id: Long) = profiles[id]!!.let { it["lastName"] != null && it["firstName"] != null && it["birthDate"] != null }

    private fun login(b: J): MockResponse {
        val phone = str(b["phone"])
        val expected = smsCodes[phone]
        if (expected == null || expected != str(b["code"])) return reply(mapOf("status" to "error", "message" to "Неверный код", "code" to 1L), 400)
        smsCodes.remove(phone)
        val id = profileIdByPhone(phone)
        val (access, refresh) = issue(id)
        return reply(mapOf("status" to "success", "data" to mapOf("token" to access, "refreshToken" to refresh, "isProfileFilledIn" to filledIn(id))))
    }

    private fun loginLocal(b: J): MockResponse {
        val phone = str(b["userName"])
        if (smsCodes[phone] == null || smsCodes[phone] != str(b["password"])) return status(401)
        smsCodes.remove(phone)
        val id = profileIdByPhone(phone)
        val (access, refresh) = issue(id)
        return reply(mapOf("status" to "success", "data" to mapOf("token" to access, "refreshToken" to refresh, "isProfileFilledIn" to filledIn(id))))
    }

    private fun refresh(b: J): MockResponse {
        val id = refreshTokens.remove(str(b["refreshToken"])) ?: return status(401)
        val (access, refresh) = issue(id)
        return reply(mapOf("data" to mapOf("token" to access, "refreshToken" to refresh)))
    }

    private fun esia(c: Call): MockResponse {
        val redirect = c.q("redirectUrl") ?: return status(400)
        val patient = long(seed["patient"].let { (it as J)["id"] })!!
        val (access, refresh) = issue(patient)
        return MockResponse().setResponseCode(302).setHeader("Location", "$redirect?token=$access&refreshToken=$refresh")
    }

    private fun session(token: String?): Session? = accessTokens[token ?: return null]?.takeIf { it.expires > now() }

    // ---- profile, doctors, consultations ----
    private fun profileOf(id: Long): J = profiles[id] ?: throw NoSuchElementException()

    private fun updateProfile(c: Call): MockResponse {
        val b = obj(c)
        val target = long(b["id"]) ?: c.profileId!!
        val profile = profileOf(target)
        if (target != c.profileId && profile["parentId"] != c.profileId) return status(403)
        b.filterValues { it != null }.forEach { (k, v) -> if (k != "id") profile[k] = v }
        return ok()
    }

    private fun signedBy(who: Long?) = signed.filter { it["patientId"] == who }

    /** An agreement still to sign, with the link to its text (the app names the document by it). */
    private fun unsigned(a: J) = a + ("fileLink" to "/api/v3/agreement/${a["agreementId"]}/document")

    private fun specializations(ids: Any?) = list(seed["specializations"]).filter { it["id"] in values(ids).map { it.toString() } }

    private fun doctorOf(id: String): J = doctors.first { it["doctorId"] == id }

    private fun doctorResponse(d: J, profileId: Long?): Map<String, Any?> {
        val clinic = clinics.firstOrNull { it["id"] == d["clinicId"] }
        return d - setOf("slug", "specializationIds", "communicationMethods", "regionId", "jobs") + mapOf("clinicName" to clinic?.get("name"),
            "clinicAddress" to clinic?.get("address"), "closestSlot" to freeSlots(d).minOrNull(), "specializationList" to specializations(d["specializationIds"]),
            "isFavorite" to favorites.contains(Pair(profileId ?: 0L, d["doctorId"].toString())))
    }

    /** The doctor's free slots to come, in seconds. */
    private fun freeSlots(d: J) = values(d["slots"]).mapNotNull { parse(it) }.filter { it.time > now() }.map { it.time / 1000 }

    /** The price a promo code of the seed gives, null for an unknown code. */
    private fun promoPrice(price: Long, code: String) = list(seed["promoCodes"]).firstOrNull { it["code"] == code }?.let { price * (100 - long(it["discount"])!!) / 100 }

    private fun refusedPromo() = reply(mapOf("status" to "error", "message" to "Промокод не найден"), 400)

    private fun doctorPage(c: Call, clinic: String?): List<Map<String, Any?>> {
        val methods = c.qs("communicationMethods").mapNotNull { it.toLongOrNull() }
        val regions = c.qs("regionIds").mapNotNull { it.toLongOrNull() }
        val page = c.q("page")?.toIntOrNull() ?: 1
        return doctors.filter { d ->
            (clinic == null || d["clinicId"] == clinic) && (regions.isEmpty() || long(d["regionId"]) in regions) &&
                c.q("specializationId").let { it.isNullOrEmpty() || it in values(d["specializationIds"]).map { s -> s.toString() } } &&
                (methods.isEmpty() || methods.any { it in values(d["communicationMethods"]).map { m -> long(m) } })
        }.drop((page - 1).coerceAtLeast(0) * 20).take(20).map { doctorResponse(it, c.profileId) }
    }

    private fun consultation(id: Long?): J = consultations[id] ?: throw NoSuchElementException()

    private fun createConsultation(owner: Long, patient: Long, doctorId: String?, slot: String?, specializationId: String, method: Long?,
                                   body: String?, fileIds: List<String>): Long {
        val id = nextId++
        val folder = "folder-$id"
        fileIds.forEach { f -> files[f]?.let { files[f] = StoredFile(it.id, it.name, it.type, it.bytes, folder, it.created) } }
        consultations[id] = mutableMapOf("id" to id, "ownerId" to owner, "patientId" to patient, "doctorId" to doctorId, "slot" to slot,
            "specializationId" to specializationId, "communicationMethod" to method, "body" to body, "createDate" to date(now()),
            "status" to 0L, "folderOtherId" to folder, "clinicId" to doctorId?.let { doctorOf(it)["clinicId"] })
        push("consultation.created", mapOf("consultationId" to id, "initiator" to "Patient"))
        return id
    }

    private fun commercialCreate(c: Call): MockResponse {
        val ps = parts(c)
        val fields = ps.filter { it.second == null }.groupBy({ it.first }, { String(it.third) })
        val doctorId = fields["TargetDoctor"]?.first() ?: return status(400)
        val doctor = doctorOf(doctorId)
        val promo = fields["Promocode"]?.first()?.let { promoPrice(long(doctor["price"])!!, it) ?: return refusedPromo() }
        val slot = fields["UnixTime"]?.first()?.let { t ->
            val want = t.toLong() * 1000
            values(doctor["slots"]).firstOrNull { parse(it)?.time == want } ?: return reply(mapOf("status" to "error", "message" to "Слот занят"), 409)
        }
        slot?.let { (doctor["slots"] as MutableList<Any?>).remove(it) }
        val fileIds = ps.filter { it.second != null }.map { store(it.second!!, it.third, it.first, "consultation") }
        fields["AgreementsToSignIds"].orEmpty().forEach { a ->
            list(seed["agreements"]).firstOrNull { it["agreementId"] == a.toLong() }?.let {
                signed += (it + mapOf("id" to nextId++, "patientId" to c.profileId, "date" to date(now()))).toMutableMap()
            }
        }
        val id = createConsultation(c.profileId!!, fields["TargetPatientId"]?.first()?.toLong() ?: c.profileId, doctorId, slot as String?,
            str(doctor["doctorSpecializationId"]), fields["CommunicationMethod"]?.first()?.toLong(), fields["Body"]?.first(), fileIds)
        consultations[id]!!["paymentType"] = fields["PaymentType"]?.first()
        consultations[id]!!["price"] = promo ?: long(doctor["price"])
        return reply(mapOf("requestId" to id.toString()))
    }

    /** A chat message of [memberId] as the chat API and the socket send it (WebSocketChatMessage), kept and pushed. */
    private fun chatMessage(con: J, memberId: Long, text: Any?, type: Long?, payload: Any?, clientMessageId: Any?): J {
        val msg: J = mutableMapOf("id" to (nextId++).toString(), "text" to text, "messageType" to listOf("Text", "Call", "File")[(type ?: 0L).toInt()],
            "payload" to payload, "createdAt" to date(now()), "updatedAt" to date(now()), "chatId" to con["id"].toString(),
            "memberId" to memberId.toString(), "clientMessageId" to clientMessageId, "member" to mapOf("id" to memberId),
            "params" to mapOf("consultationId" to con["id"]))
        messages += msg
        push("chat.message", msg)
        return msg
    }

    private fun changeState(id: Long, status: Long, event: String) {
        val con = consultation(id)
        con["status"] = status
        if (status == 2L) con["closeDate"] = date(now())
        push(event, mapOf("consultationId" to id, "initiator" to if (status == 3L) "Patient" else "Doctor"))
    }

    private fun consultationOf(con: J): Map<String, Any?> {
        val doctor = (con["doctorId"] as String?)?.let(::doctorOf)
        val spec = list(seed["specializations"]).firstOrNull { it["id"] == con["specializationId"] }
        val person = profileOf(long(con["patientId"])!!).filterKeys { it in setOf("id", "firstName", "middleName", "lastName", "birthDate", "sex", "userId") }
        return con.filterKeys { it in setOf("id", "body", "createDate", "status", "communicationMethod", "clinicId", "folderOtherId", "review") } + mapOf(
            // Read as ConsultationResponseToModelMapper reads it: 4 waits for payment, 8 is canceled.
            "status" to when { con["status"] == 3L -> 8L; unpaid(con) -> 4L; else -> con["status"] },
            "slotDate" to con["slot"], "consultationDate" to (con["slot"] ?: con["createDate"]), "isAlreadyStarted" to (con["status"] == 1L),
            "isPaid" to (long(con["id"]) in paid), "isWriteReviewAllowed" to (con["status"] == 2L && con["review"] == null),
            "doctor" to doctor?.let { mapOf("id" to long(it["doctorId"]), "firstName" to it["firstName"], "lastName" to it["lastName"],
                "middleName" to it["middleName"], "specializations" to specializations(it["specializationIds"]), "targetSpecialization" to spec) },
            "clinic" to clinics.firstOrNull { it["id"] == con["clinicId"] }?.let { mapOf("id" to it["id"], "name" to it["name"], "title" to it["name"]) },
            "targetPatient" to person, "ownerPatient" to profileOf(long(con["ownerId"])!!).filterKeys { it in person.keys })
    }

    /** A doctor's consultation waits for payment until a test calls [setPaid]. */
    private fun unpaid(con: J) = con["status"] == 0L && con["doctorId"] != null && long(con["id"]) !in paid

    /** A call's member as the app reads it (CallMember): the call screen shows the first one's full name. */
    private fun member(id: Any?, type: String, p: J) = mapOf("id" to long(id), "type" to type, "firstName" to p["firstName"], "lastName" to p["lastName"],
        "middleName" to p["middleName"], "fullName" to listOfNotNull(p["lastName"], p["firstName"], p["middleName"]).joinToString(" "))

    private fun event(con: J): Map<String, Any?> {
        val doctor = (con["doctorId"] as String?)?.let(::doctorOf)
        val person = profileOf(long(con["patientId"])!!)
        val queue = if (doctor != null) null else list(seed["dutyQueues"]).firstOrNull { con["specializationId"] in listOf(it["id"], it["specializationId"]) }
        return mapOf("date_time" to (con["slot"] ?: con["createDate"]), "type" to (if (con["doctorId"] == null) "1" else "0"), "state" to (if (con["status"] == 0L) "0" else if (con["status"] == 1L) "1" else "2"),
            // A queue's consultation comes with its queue and, as a JSON text, its complaint (QueueConsultationResponse).
            "payload" to mapOf("id" to con["id"].toString(), "slot_date" to con["slot"], "queue" to queue?.let { mapOf("name" to it["title"], "description" to it["description"]) },
                "consultation" to queue?.let { json.toJson(mapOf("Body" to con["body"])) },
                "status_code" to when (con["status"]) { 3L -> "canceled"; 2L -> "finished"; 1L -> "in_work"; else -> if (unpaid(con)) "wait_pay" else if (doctor == null) "in_queue" else "new" },
                "doctor" to doctor?.let { mapOf("id" to it["doctorId"], "firstName" to it["firstName"], "lastName" to it["lastName"], "middleName" to it["middleName"],
                    "specializations" to specializations(it["specializationIds"]).map { s -> s - "common" }) },
                "clinic" to clinics.firstOrNull { it["id"] == con["clinicId"] }?.let { mapOf("id" to it["id"], "name" to it["name"]) },
                "target_patient" to mapOf("id" to person["id"], "first_name" to person["firstName"], "last_name" to person["lastName"], "middle_name" to person["middleName"])))
    }

    private fun feedback(c: Call, update: Boolean): MockResponse {
        val b = obj(c)
        val con = consultation(long(b["consultation"]))
        if (con["ownerId"] != c.profileId || con["status"] != 2L || (con["review"] == null) == update) return status(400)
        con["review"] = mutableMapOf("id" to con["id"].toString(), "date" to date(now()), "comment" to b["description"], "rate1" to b["rate1"], "rate2" to b["rate2"])
        return ok()
    }

    /** A lab-analysis referral as its screen reads it: taken on (by the patient) is Accepted; the files uploaded as its results. */
    private fun analysisOf(ref: J) = mapOf("id" to ref["id"], "createdAt" to ref["createdAt"],
        "status" to when (ref["state"]) { "1" -> "Accepted"; "2" -> "Declined"; else -> "New" },
        "services" to listOf(mapOf("id" to ref["id"], "name" to ref["title"])),
        "resultFiles" to (ref["files"] as List<*>).mapNotNull { files[it] }.map { f ->
            mapOf("id" to f.id, "name" to f.name.substringBeforeLast('.'), "fileExtension" to f.name.substringAfterLast('.', ""),
                "createdAt" to date(f.created), "fileSize" to f.bytes.size.toLong()) })

    private fun setReferral(id: String, state: String): MockResponse {
        val ref = referrals[id] ?: return status(404)
        if (ref["state"] != "0") return status(400)
        ref["state"] = state
        ref["status"] = if (state == "1") "Provided" else "Declined"
        return ok()
    }

    // ---- monitoring ----
    private fun findTask(taskId: String): Pair<J, J> {
        for (mon in monitorings) list(mon["tasks"]).firstOrNull { it["taskId"] == taskId }?.let { return mon to it }
        throw NoSuchElementException()
    }

    /** A task may have indicators of its own; else it has its monitoring's. */
    private fun indicatorsOf(mon: J, task: J): Any? = task["indicators"] ?: mon["indicators"]

    private fun monitoringItem(mon: J): Map<String, Any?> {
        val states = list(mon["tasks"]).map { it["taskState"] }
        val doctor = doctorOf(str(mon["doctorId"]))
        return mon - setOf("tasks", "doctorId") + mapOf("doctor" to mapOf("id" to long(doctor["doctorId"]), "firstName" to doctor["firstName"], "lastName" to doctor["lastName"]),
            "tasksCounters" to mapOf("totalTasksQuantity" to states.size, "passedTasksQuantity" to states.count { it == "2" }),
            "withoutMeasurements" to measurements.none { it["monitoringId"] == mon["id"] })
    }

    // ---- files ----
    private fun parts(c: Call): List<Triple<String?, String?, ByteArray>> {
        val boundary = c.r.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return emptyList()
        val out = ArrayList<Triple<String?, String?, ByteArray>>()
        MultipartReader(Buffer().write(c.body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                fun param(n: String) = Regex("$n=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                out += Triple(param("name"), param("filename"), part.body.readByteArray())
            }
        }
        return out
    }

    private fun store(name: String, bytes: ByteArray, type: String?, folder: String?): String {
        val id = UUID.randomUUID().toString()
        files[id] = StoredFile(id, name, type ?: "application/octet-stream", bytes, folder, now())
        return id
    }

    private fun fileInfo(f: StoredFile) = mapOf("id" to f.id, "name" to f.name.substringBeforeLast('.'), "extension" to f.name.substringAfterLast('.', ""),
        "size" to f.bytes.size.toLong(), "createdAt" to date(f.created))

    private fun fileBody(id: String): MockResponse {
        val f = files[id] ?: return status(404)
        return MockResponse().setHeader("Content-Type", f.type).setBody(Buffer().write(f.bytes))
    }

    // ---- socket ----
    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { synchronized(this@Backend) { sockets += webSocket } }
        // Only the handshake is answered here. Later client messages, pings included, are dropped,
        // and this server never sends keep-alive pings of its own. An ASP.NET Core SignalR hub, by
        // contrast, pings every 15 seconds by default and closes a client that stays silent past
        // its timeout.
        override fun onMessage(webSocket: WebSocket, text: String) {
            // The client opens with its protocol handshake; the record separator ends each message.
            if (text.contains("\"protocol\"")) webSocket.send("{}\u001E")
        }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { synchronized(this@Backend) { sockets -= webSocket } }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { synchronized(this@Backend) { sockets -= webSocket } }
    }

    private fun push(type: String, payload: Map<String, Any?>) {
        val text = json.toJson(mapOf("type" to 1, "target" to type, "arguments" to listOf(mapOf("type" to type, "payload" to payload)))) + "\u001E"
        sockets.forEach { it.send(text) }
    }

    // ---- JSON helpers ----
    private val base get() = server.url("/").toString().trimEnd('/')

    private fun obj(c: Call): J = (norm(json.fromJson(String(c.body))) as? J) ?: mutableMapOf()

    private fun list(v: Any?): List<J> = (v as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { it as J }
    private fun values(v: Any?): List<Any?> = (v as? List<*>).orEmpty()

    private fun str(v: Any?) = v?.toString().orEmpty()
    private fun long(v: Any?): Long? = when (v) { is Number -> v.toLong(); is String -> v.toLongOrNull(); else -> null }

    /** Moshi reads every number as a Double: whole ones become Long, maps and lists mutable. */
    private fun norm(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0) v.toLong() else v
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to norm(it.value) }
        is List<*> -> v.mapTo(ArrayList()) { norm(it) }
        else -> v
    }

    private fun fmt() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private fun date(millis: Long): String = fmt().format(Date(millis))
    private fun parse(v: Any?): Date? = (v as? String)?.let { runCatching { fmt().parse(it) }.getOrNull() }

    private fun reply(body: Any?, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(body))
    private fun text(body: String, type: String = "text/plain; charset=utf-8") = MockResponse().setHeader("Content-Type", type).setBody(body)
    private fun ok() = MockResponse().setResponseCode(200)
    private fun status(code: Int) = MockResponse().setResponseCode(code)
}
