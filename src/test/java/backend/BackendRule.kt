package backend

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.rules.ExternalResource

/**
 * Test helper: the backend stand-in for one test class, with the app pointed at it through `lanrovex.api`.
 * Use as `companion object { @get:ClassRule @JvmStatic val server = BackendRule() }`.
 */
class BackendRule : ExternalResource() {
    val backend = Backend()
    lateinit var api: String

    override fun before() {
        api = backend.start(tls = false)
        System.setProperty("lanrovex.api", api)
    }

    override fun after() {
        System.clearProperty("lanrovex.api")
        backend.shutdown()
    }

    /** Signs [phone] in the way the app does (SMS code, then login) and returns the access token. */
    fun login(phone: String): String {
        val json = "application/json".toMediaType()
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/sms-code")
            .post(JSONObject().put("phone", phone).put("token", "t").toString().toRequestBody(json)).build()).execute().close()
        val body = JSONObject().put("phone", phone).put("code", backend.smsCodeFor(phone)).toString().toRequestBody(json)
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/login").post(body).build()).execute().use {
            return JSONObject(it.body!!.string()).getJSONObject("data").getString("token")
        }
    }
}
