/*
 * Shared helpers that put a signed-in patient in front of the app in Robolectric tests. login runs
 * the two-step SMS flow over HTTP and returns the token, taking the code from Backend itself.
 * start stores that token in AuthStorage, fetches the profiles, builds AppActivity and replaces
 * its history with the main flow. idleUntil is the polling loop that tests use to wait for work
 * that finishes off the main thread.
 */
package backend

import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

/** Test helper: a patient signed in on the stand-in, with the app started on its main flow. */
object SignedInApp {

    /** The SMS-code login on the stand-in; returns the access token. */
    fun login(backend: Backend, api: String, phone: String): String {
        val json = "application/json".toMediaType()
        // First step: request a code. The response is closed unread, and the code is taken from
        // the backend through smsCodeFor.
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/sms-code")
            .post(JSONObject().put("phone", phone).put("token", "t").toString().toRequestBody(json)).build()).execute().close()
        val body = JSONObject().put("phone", phone).put("code", backend.smsCodeFor(phone)).toString().toRequestBody(json)
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/login").post(body).build()).execute().use {
            // The token is read from data.token in the login response; a null body or a missing
            // key throws, which fails the caller.
            return JSONObject(it.body!!.string()).getJSONObject("data").getString("token")
        }
    }

    /** Logs in (the app keeps the token in AuthStorage), starts AppActivity and puts the main flow on its stack. */
    fun start(backend: Backend, api: String, phone: String): AppActivity {
        AppGraph.get(AuthStorage::class.java).setAccessToken(login(backend, api, phone))
        // Profiles are fetched and awaited before the activity exists, so the repository already
        // holds them when the activity starts.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Replaces the start's history with MainFlowKey only.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Runs the main looper until [done] holds (the app's requests run on other threads), at most 10 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        // Idles first and then checks, so a condition met by the first idle returns at once. After
        // 10 s it returns false instead of throwing.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
