/*
 * A Robolectric test of logout. A newly signed-in user whose profiles are already fetched reaches
 * the main flow and opens the profile tab. The user taps logout and confirms in the dialog. The
 * test then expects OnBoardingKey(0) to be the only back stack entry and the token to be gone. The
 * backend runs once per class, and clear wipes the stored auth after each test.
 */
package account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import app.onboarding.OnBoardingKey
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun clear() {
        // This runs even when the test fails, so a leftover token cannot make a later test start
        // signed in.
        AppGraph.get(AuthStorage::class.java).clear()
    }

    /** J13: "Выйти" on the profile tab, confirmed, drops the session and leaves onboarding alone on the stack. */
    @Test
    fun confirmedLogoutClearsTheSessionAndShowsOnboarding() {
        val auth = AppGraph.get(AuthStorage::class.java)
        auth.setAccessToken(login("+79990004455"))
        // The profiles are fetched on the test thread before the activity is built, so profile
        // data is already in the repository when screens read it.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val backstack = Navigator.getBackstack(activity)
        // The start's update check routes on to the profile steps (this new user has an unfilled
        // profile); once it has, the main flow is put in place as after those steps.
        val deadline = System.currentTimeMillis() + 20_000
        // The loop polls until the start screen leaves UpdateKey. If it never does, the loop ends
        // at the deadline and the REPLACE below still runs.
        while (Navigator.getBackstack(activity).top<Any>() is UpdateKey && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        // Nodes are matched by their visible label text, so the test depends on these exact
        // strings.
        compose.onNodeWithText("Профиль").performClick()

        // The list is scrolled first, since the logout item may lie below the visible part of the
        // list.
        compose.onNodeWithText("Выйти").performScrollTo().performClick()
        compose.onNodeWithText("Выйти из аккаунта?").assertExists()
        // Once the dialog is open, two nodes read "Выйти". onLast picks the last of them, which
        // the test treats as the dialog's confirm button.
        compose.onAllNodesWithText("Выйти").onLast().performClick()
        // The loop reuses the earlier deadline and waits until onboarding is the only entry.
        while (backstack.getHistory<Any>().toList() != listOf(OnBoardingKey(0)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The loop condition is repeated as an assertion because the loop ends silently at the
        // deadline.
        assertEquals(listOf(OnBoardingKey(0)), backstack.getHistory<Any>().toList())
        // The token must be gone from storage, not just from the screen.
        assertFalse(auth.hasAccessToken())
    }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            // With tls false the backend serves plain HTTP. Its URL is published as a property
            // until stop clears it.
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
