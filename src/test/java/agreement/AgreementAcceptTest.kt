package agreement

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.navigator.Navigator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.lordavel.lanrovex.ui.AppActivity

/** J11: after sign-in the patient sees the agreement not yet signed, accepts it, and the main flow opens. */
@RunWith(RobolectricTestRunner::class)
class AgreementAcceptTest {

    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun acceptedAgreementIsSignedAndTheMainFlowOpens() {
        // The seeded patient's profile is filled in; only the agreement is left.
        val token = login("+79990000001")
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        waitFor { runCatching { compose.onNodeWithText("Принять").assertExists() }.isSuccess }

        // The agreement is named, linked to its document.
        compose.onNodeWithText("Согласие на обработку персональных данных", substring = true).assertExists()
        // An accept that the server fails leaves the agreement on screen, to be accepted again.
        val dispatcher = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500) }
        val toasts = ShadowToast.shownToastCount()
        compose.onNodeWithText("Принять").performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        backend.server.dispatcher = dispatcher
        compose.onNodeWithText("Принять").performClick()
        val backstack = Navigator.getBackstack(activity)
        waitFor { backstack.top<Any>() is MainFlowKey }

        assertEquals(listOf(MainFlowKey(0)), backstack.getHistory<Any>().toList())
        val signed = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/agreement/list")
            .header("Authorization", "Bearer $token").build()).execute().use { JSONArray(it.body!!.string()) }
        assertEquals(1L, signed.getJSONObject(0).getLong("agreementId"))
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
