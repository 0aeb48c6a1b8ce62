/*
 * Checks the socket log overlay by wiring it up by hand, as the class comment explains. After
 * AppActivity starts, the test waits until the start's navigation reaches FlutterFullScreenRoute.
 * It then sets SocketLogsToggleListener on the button and launches SocketLogsCollector in the
 * activity's lifecycle scope. A line logged on webSocketClient must then appear in the socketLogs
 * text. A click on the button must switch that view between VISIBLE and GONE.
 */
package app.sockets

import android.view.View
import app.flutter.bridge.FlutterFullScreenRoute
import backend.Backend
import com.zhuinden.simplestack.navigator.Navigator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * J6: AppConstants.IS_SOCKET_LOGS_ENABLED is a constant false in this build, so AppActivity never wires the
 * overlay; the test wires it as onCreate does with the flag on (its button, its collector).
 */
@RunWith(RobolectricTestRunner::class)
class SocketLogsTest {

    @Test
    fun socketLinesShowInTheOverlayItsButtonToggles() {
        val activity = Robolectric.buildActivity(ru.lordavel.lanrovex.ui.AppActivity::class.java).setup().get()
        // The start's update check ends on the onboarding route; waiting for it leaves no screen loading.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s; if the route never appears, the test carries on
        // regardless.
        while (Navigator.getBackstack(activity).top<Any>() !is FlutterFullScreenRoute && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        activity.binding.showSocketLogsBtn.setOnClickListener(SocketLogsToggleListener(activity))
        activity.lifecycleScope.launch { SocketLogsCollector(activity).collect() }
        // Idling lets the launched collector start before the first log line is written.
        ShadowLooper.idleMainLooper()

        activity.webSocketClient.log("connected")
        ShadowLooper.idleMainLooper()
        assertTrue(activity.binding.socketLogs.text.toString().contains("connected"))

        val before = activity.binding.socketLogs.visibility
        activity.binding.showSocketLogsBtn.performClick()
        // The expected value is derived from the visibility before the click, so the check holds
        // whichever state the overlay starts in: VISIBLE becomes GONE, anything else becomes
        // VISIBLE.
        assertEquals(if (before == View.VISIBLE) View.GONE else View.VISIBLE, activity.binding.socketLogs.visibility)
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
