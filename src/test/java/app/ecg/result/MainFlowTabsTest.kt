/*
 * Drives the whole app in Robolectric against a local backend. A new user is logged in and the
 * activity is started; once its start-up update step has passed, the backstack is replaced with
 * the main flow. The test then checks tab visibility through the flow's child fragment hosts and
 * taps the profile tab in Compose. Next it delivers an intent carrying an ECG failure and has the
 * backend announce a referral over the app's websocket. One backend in the companion serves the
 * whole class.
 */
package app.ecg.result

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import account.AccountFragment
import app.injection.AppGraph
import app.navigation.fragments.StackHostFragment
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import app.provider2.UpdateKey
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

@RunWith(RobolectricTestRunner::class)
class MainFlowTabsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun clear() {
        // Clears the stored token after each test, so a later test in the same process starts
        // signed out.
        AppGraph.get(AuthStorage::class.java).clear()
    }

    /**
     * J14: the main flow opens on the appointment tab; the tab bar switches to the profile tab (the account
     * screen); an ECG failure a notification carries shows as the main flow's dialog, and a referral the
     * socket announces as its sheet.
     */
    @Test
    fun tabsSwitchAndAnEcgFailureShowsItsDialog() {
        AppGraph.get(AuthStorage::class.java).setAccessToken(login("+79990003344"))
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val activity = controller.get()
        // The start's update check routes on to the profile steps (this new user has an unfilled
        // profile); once it has, the main flow is put in place as after those steps.
        val deadline = System.currentTimeMillis() + 20_000
        while (Navigator.getBackstack(activity).top<Any>() is UpdateKey && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // REPLACE throws away whatever steps the start routed to, leaving the main flow key as the
        // only entry.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        compose.waitForIdle()
        val flow = activity.supportFragmentManager.fragments.filterIsInstance<MainFlowFragment>().single()
        // Looks a tab host up by its tag in the flow's child fragment manager. A missing tag
        // yields null, and the !! at the call sites then fails the test.
        fun host(tag: String) = flow.childFragmentManager.findFragmentByTag(tag) as StackHostFragment?
        assertTrue(host("APPOINTMENT")!!.isVisible)

        compose.onNodeWithText("Профиль").performClick()
        compose.waitForIdle()
        assertFalse(host("APPOINTMENT")!!.isVisible)
        assertTrue(host("PROFILE")!!.childFragmentManager.fragments.any { it is AccountFragment && it.isVisible })

        // The new intent is handed over on the UI thread, the thread the activity runs on.
        compose.runOnUiThread {
            controller.newIntent(Intent().putExtra("EcgTitleKey", "ЭКГ не передана").putExtra("EcgSubtitleKey", "Повторите запись"))
        }
        compose.waitForIdle()
        compose.onNodeWithText("ЭКГ не передана").assertExists()

        // The socket connected over wss from the start; a medicine referral the server announces shows its sheet.
        assertTrue(SignedInApp.idleUntil { activity.webSocketClient.socket?.isOpen == true })
        backend.addReferral(1, "3", "Аторвастатин")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Рецепт создан").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start()
            // The system property carries the local backend's address for the whole class. stop()
            // clears it again before shutting the server down.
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
