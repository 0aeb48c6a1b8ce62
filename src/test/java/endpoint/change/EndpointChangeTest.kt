/*
 * Checks that choosing a server in the endpoint picker switches the app to it at once. The app
 * first starts normally and settles on the onboarding route. The test then puts the picker alone
 * on the stack and starts a second backend as the picked server. After the tap, the endpoint
 * manager must report the test type, the history must restart at the update check, and the picked
 * server must receive the min-version request.
 */
package endpoint.change

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.flutter.bridge.FlutterFullScreenRoute
import app.injection.AppGraph
import app.provider2.UpdateKey
import backend.Backend
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.navigator.Navigator
import endpoint.EndpointManager
import endpoint.EndpointType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.ui.AppActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EndpointChangeTest {

    @get:Rule
    val compose = createAndroidComposeRule<AppActivity>()

    /** J2: the picker (the start's first screen when ENDPOINT_CHANGE_ENABLED) keeps the chosen server and starts over with the update check. */
    @Test
    fun pickedServerIsKeptAndTheUpdateCheckFollows() {
        // The backstack is taken from the activity the rule launched.
        val backstack = Navigator.getBackstack(compose.activity)
        // This build starts with the update check (the flag is off); it ends on the onboarding route first.
        compose.waitUntil(10_000) { backstack.top<Any>() is FlutterFullScreenRoute }
        // The replace runs on the UI thread because it changes navigation.
        compose.runOnUiThread { backstack.replaceHistory(History.of(EndpointChangeKey())) }
        // The picked server is another stand-in on this machine (the setting points the app at it).
        System.setProperty("lanrovex.api", picked.start(tls = false))
        // The option is found by its visible label.
        compose.onNodeWithText("vendor-dev").performClick()
        compose.waitForIdle()
        assertEquals(EndpointType.TEST, AppGraph.get<EndpointManager>().current().type)
        // UpdateKey(0) must head the new history, which shows the app started over from the update
        // check.
        assertEquals(UpdateKey(0), backstack.getHistory<Any>().first())
        // The update check it starts over with asks the picked server, without a restart.
        val paths = generateSequence { picked.server.takeRequest(10, TimeUnit.SECONDS)?.path }
        assertTrue(paths.any { it.startsWith("/api/v3/app/min-version") })
    }

    companion object {
        private val backend = Backend()
        /**
         * The second backend is started only during the test, but both backends are shut down
         * after the class.
         */
        private val picked = Backend()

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
            picked.shutdown()
        }
    }
}
