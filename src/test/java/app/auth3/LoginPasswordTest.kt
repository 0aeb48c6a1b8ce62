/*
 * Exercises the login-and-password screen in a full AppActivity against a local Backend started
 * once for the class and passed to the app through the lanrovex.api property. The test first asks
 * the backend for an SMS code and uses that code as the password. It replaces the history with
 * AuthKey, types into the first two text fields, presses the continue button and polls the main
 * looper until ProfileDataKey is on top. It then checks the history, the local_auth flag, and that
 * the stored access token fetches a profile with the same phone. After each test the activity is
 * torn down, but only once any profile load has finished.
 */
package app.auth3

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di4.AuthKey
import app.injection.AppGraph
import app.person.ProfileDataKey
import auth.AuthStorage
import backend.Backend
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

/**
 * J10: the non-commercial login screen (AuthKey, which onboarding opens when IS_COMMERCIAL is false;
 * this build is commercial) takes a login and password, signs in locally and opens the profile data step.
 */
@RunWith(RobolectricTestRunner::class)
class LoginPasswordTest {

    /**
     * Kept so finish() can tear down the activity this test built; it stays null if the test
     * failed before building one.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // Waits up to 5 seconds, idling the main looper every 20 ms so that main-thread work of
        // the load can finish.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The safe-call chain does nothing when no activity was built.
        started?.pause()?.stop()?.destroy()
        // One more idle runs the callbacks that destroying the activity posted.
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun loginAndPasswordSignInAndOpenTheProfileStep() {
        val phone = "+79990003344"
        // The stand-in's password for a login is the code it last issued for it.
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/auth/sms-code").post(JSONObject().put("phone", phone)
            .put("token", "t").toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        val password = backend.smsCodeFor(phone)!!

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        val backstack = Navigator.getBackstack(activity)
        // REPLACE leaves AuthKey as the only screen, whatever the activity showed at startup.
        backstack.setHistory(History.of(AuthKey(0)), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        // The !! fails the test if no LoginFragment sits at any depth of the fragment tree.
        find(activity.supportFragmentManager) { it is LoginFragment }!!
        // Fields are picked by their order among nodes that accept text: the first gets the phone
        // as login, the second the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(phone)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        compose.onNodeWithText("Продолжить").performClick()
        // Sign-in finishes off the test thread, so the test sleeps and idles the looper for up to
        // 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (backstack.top<Any>() !is ProfileDataKey && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(listOf(ProfileDataKey(isContinueAuth = true)), backstack.getHistory<Any>().toList())
        val auth = AppGraph.get(AuthStorage::class.java)
        assertTrue(auth.prefs.getBoolean("local_auth", false))
        // The stored token is valid if the backend answers with the profile of that phone.
        val profile = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/profile")
            .header("Authorization", "Bearer ${auth.accessToken}").build()).execute().use { JSONObject(it.body!!.string()) }
        assertEquals(phone, profile.getString("phoneNumber"))
    }

    /**
     * Depth-first: a match on this manager comes first; otherwise each child's manager is searched
     * in order and the first hit returned.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            // Set before any activity starts so the app reads this backend's URL; cleared again in
            // stop().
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
