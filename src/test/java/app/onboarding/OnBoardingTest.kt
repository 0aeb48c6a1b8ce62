/*
 * Checks the onboarding slides after an expired session: turning to the next slide and skipping to
 * the commercial login. createAndroidComposeRule starts AppActivity with the rule, before the test
 * body, so the Backend's URL must already be in the API system property. The companion sets it in
 * BeforeClass. The test waits for the start to settle, emits an unauthorized event, and then
 * drives the slides through their button labels while checking the backstack history.
 */
package app.onboarding

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.auth.AuthCommercialScreenKey
import app.flutter.bridge.FlutterFullScreenRoute
import app.injection.AppGraph
import backend.Backend
import com.zhuinden.simplestack.navigator.Navigator
import event.UnauthorizedEventDataSource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.ui.AppActivity

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    @get:Rule
    val compose = createAndroidComposeRule<AppActivity>()

    /** J7: an expired session brings the slides; "Далее" turns them, "Пропустить" leaves for the (commercial) login alone. */
    @Test
    fun slidesTurnAndSkipLeadsToLogin() {
        val backstack = Navigator.getBackstack(compose.activity)
        // The start's update check first ends on its onboarding route; then the session expires.
        compose.waitUntil(10_000) { backstack.top<Any>() is FlutterFullScreenRoute }
        // Emitting on the unauthorized events source, on the UI thread, stands for the expired
        // session. tryEmit does not suspend.
        compose.runOnUiThread { AppGraph.get<UnauthorizedEventDataSource>().events.tryEmit(Unit) }
        compose.waitForIdle()
        // The whole history is replaced, so only the onboarding key remains.
        assertEquals(listOf(OnBoardingKey()), backstack.getHistory<Any>().toList())

        compose.onNodeWithText("Врач онлайн").assertIsDisplayed()
        compose.onNodeWithText("Далее").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Мониторинг здоровья").assertIsDisplayed()
        // Once the slide turns, the first slide's title is no longer displayed.
        compose.onNodeWithText("Врач онлайн").assertIsNotDisplayed()

        compose.onNodeWithText("Пропустить").performClick()
        compose.waitForIdle()
        // Skip replaces the whole history with the commercial login key, both of its arguments
        // null.
        assertEquals(listOf(AuthCommercialScreenKey(null, null)), backstack.getHistory<Any>().toList())
    }

    companion object {
        private val backend = Backend()

        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("lanrovex.api", backend.start(tls = false))
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
