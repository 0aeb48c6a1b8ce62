/*
 * Checks that pushing the support chat's key onto the bottom sheet shows a Flutter call screen
 * bound to the support_chat engine, with its close button on. The test then plays Flutter sending
 * navBack and expects the sheet to fall back to a placeholder. The shared host is started once for
 * the class and stopped after it.
 */
package support

import app.consultation.ConsultationTestHost
import app.navigation.fragments.PlaceholderKey
import call.CallFragment
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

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
        // The navBack message below is sent only after the screen's view is attached to a window.
        host.await("engine attached") { screen.view?.let { it.isAttachedToWindow } }

        // Flutter's back on the chat closes the sheet it is on.
        BasicMessageChannel<Any?>(screen.engineData.binaryMessenger(), "dev.flutter.pigeon.gtm.MyHostApiTemplate.navBack",
            StandardMessageCodec(), null).send(null) {}
        // Drained so that the channel's handling and the backstack change have run before the
        // check.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.bottomSheetBackstack.top<Any>() is PlaceholderKey)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
