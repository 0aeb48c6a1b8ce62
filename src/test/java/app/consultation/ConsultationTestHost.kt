/*
 * Gives the consultation tests one place to run the Backend, log in over HTTP and drive
 * Robolectric until the app's asynchronous work settles. start must run before the app reads the
 * lanrovex.api property. login then stores the token in AuthStorage, fetches profiles and builds
 * an AppActivity on MainFlowKey, and stop clears the property and shuts the backend. await, find
 * and texts let tests poll view models, locate nested fragments and read Compose text. get, post
 * and upload call the backend directly with the same bearer token, so they need login first.
 */
package app.consultation

import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import backend.Backend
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

/**
 * Test helper of the consultation jobs: the backend stand-in (started before the app, in @BeforeClass),
 * an SMS-code login whose token the app keeps, and the app started on its main flow, where the jobs'
 * screens are pushed onto the bottom sheet.
 */
class ConsultationTestHost {
    val backend = Backend()
    /**
     * The base URL returned by backend.start; every helper prefixes its path with it.
     */
    lateinit var api: String
    /**
     * Set only by login. call sends it as a bearer token, so get, post and upload throw
     * UninitializedPropertyAccessException if called before login.
     */
    lateinit var token: String

    fun start() {
        api = backend.start()
        // The app takes its API host from this property, so it has to be set before any activity
        // is built.
        System.setProperty("lanrovex.api", api)
    }

    /** Logs in (in the test, once the app is up); returns the app started on its main flow. */
    fun login(phone: String = "+79990000001"): AppActivity {
        token = smsLogin(phone)
        // Stored through the app's own AuthStorage, so the app's requests carry the same token the
        // helpers use.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // Profiles are fetched before the activity exists, so the profile step of activity() finds
        // them already loaded.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        return activity()
    }

    fun stop() {
        System.clearProperty("lanrovex.api")
        backend.shutdown()
    }

    fun activity(): AppActivity {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // The profile step loads the profiles first, as before the main tabs (leaving it mid-load keeps them loading).
        await("profiles") { AppGraph.get(ProfileRepository::class.java).stateHolder.state.value !is app.profile.repository.ProfileListState.Loading }
        // Replacing the history with MainFlowKey skips whatever start screen the activity chose.
        // idle lets the state change run before the activity is returned.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        idle()
        return activity
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** Idles the main looper until [done] holds (the app's requests run on other threads). */
    fun <T> await(what: String, done: () -> T?): T {
        // Ten seconds of wall time, polled every 20 ms with the main looper idled on each pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            // A Boolean result counts only when true, so a predicate can be passed as it is: false
            // keeps waiting, and true is returned. Any other non-null value is returned as soon as
            // it appears, for example a LiveData value once it has loaded.
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        // Thrown as AssertionError so JUnit reports the timeout as a failure that names what was
        // awaited.
        throw AssertionError("timed out: $what")
    }

    /**
     * Searches depth-first: first the direct fragments of the manager, then each fragment's child
     * manager in order. Returns null when nothing matches.
     */
    fun <F : Fragment> find(manager: FragmentManager, type: Class<F>): F? =
        manager.fragments.filterIsInstance(type).firstOrNull()
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

    /** The texts the Compose views under [view] show. */
    fun texts(view: android.view.View): List<String> {
        // A Compose host is read from its unmerged semantics tree, so each Text node's strings are
        // listed separately instead of being merged into their parent.
        if (view is androidx.compose.ui.platform.ViewRootForTest) {
            val out = ArrayList<String>()
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { out += it.text }
                node.children.forEach(::walk)
            }
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
            return out
        }
        // Plain view groups are walked child by child. Leaf views that are not Compose hosts add
        // nothing.
        return if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun get(path: String): String = call(Request.Builder().url(api + path))

    fun post(path: String, body: JSONObject): String =
        call(Request.Builder().url(api + path).post(body.toString().toRequestBody("application/json".toMediaType())))

    /** A duty consultation of the logged-in patient with [fileIds] attached, as the backend keeps it; returns its id. */
    fun dutyConsultation(specializationId: String = "1", fileIds: List<String> = emptyList()): Long =
        JSONObject(post("/api/v3/consultation/duty", JSONObject().put("conversationId", specializationId).put("communicationMethod", 0)
            .put("fileIds", org.json.JSONArray(fileIds)))).getLong("id")

    /** A file saved on the file server; returns its id. */
    fun upload(name: String, text: String): String = call(Request.Builder().url("$api/api/v1/file/save/consultation?mimeType=text/plain")
        .post(okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("file", name, text.toRequestBody("text/plain".toMediaType())).build())).trim('"')

    /**
     * A new OkHttpClient is made for every call. use reads the whole body and closes the response,
     * and a response without a body throws at !!.
     */
    private fun call(request: Request.Builder): String =
        OkHttpClient().newCall(request.header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

    private fun smsLogin(phone: String): String {
        val json = "application/json".toMediaType()
        // The first request only makes the backend issue a code. Its response is closed unread
        // because only that side effect matters.
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/sms-code")
            .post(JSONObject().put("phone", phone).put("token", "t").toString().toRequestBody(json)).build()).execute().close()
        // The code is taken straight from the backend, keyed by the phone.
        val body = JSONObject().put("phone", phone).put("code", backend.smsCodeFor(phone)).toString().toRequestBody(json)
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/login").post(body).build()).execute().use {
            // The token is nested under data.token in the login response.
            return JSONObject(it.body!!.string()).getJSONObject("data").getString("token")
        }
    }
}
