package support

import app.consultation.ConsultationTestHost
import call.CallFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J36: the support chat's key shows the Flutter screen of the "support_chat" engine, with its close button. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {

    @Test
    fun supportChatShowsItsFlutterEngine() {
        val activity = host.login()
        activity.bottomSheetBackstack.goTo(SupportChatScreenKey())
        val screen = host.await("support chat") { host.find(activity.supportFragmentManager, CallFragment::class.java) }
        assertEquals("support_chat", screen.engineId)
        assertTrue(screen.closeButtonEnabled)
        host.await("engine attached") { screen.view?.let { it.isAttachedToWindow } }
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
