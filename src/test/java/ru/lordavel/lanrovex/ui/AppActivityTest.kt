/*
 * Checks AppActivity in two ways. A full start through the real App against the Backend must end
 * with the onboarding Flutter route on the main stack and the placeholder on the bottom sheet. The
 * static applyIntentExtras is tested alone on a bare BottomSheetBackstack. The Backend runs once
 * for the class, and its URL reaches the app through the lanrovex.api property.
 */
package ru.lordavel.lanrovex.ui

import android.content.Intent
import app.chat2.ChatScreenKey
import backend.Backend
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.PlaceholderKey
import app.flutter.bridge.FlutterFullScreenRoute
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.App

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {

    /** J1: the launcher starts through the real App; the update check passes and, with no token stored,
     *  the main stack goes on to the onboarding route. */
    @Test
    fun startReachesTheFirstScreen() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // setup() runs the activity lifecycle, and idling lets the queued start work finish before
        // the stack is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.application is App)
        val top = Navigator.getBackstack(activity).top<DefaultFragmentKey>()
        assertEquals(FlutterFullScreenRoute("/app/onboarding"), top)
        // Looking the fragment up by the top key's fragmentTag shows that the key was displayed,
        // not only put on the stack.
        val screen = activity.supportFragmentManager.findFragmentByTag(top.fragmentTag)
        assertNotNull(screen)
        // Prints the key and its fragment class to the test log, and no assertion depends on it.
        println("first screen: $top -> ${screen!!.javaClass.name}")
        // The bottom sheet keeps its placeholder root while the main stack navigates.
        assertTrue(activity.bottomSheetBackstack.top<Any>() is PlaceholderKey)
    }

    /** J4: a notification's consultation extra opens the chat in the bottom sheet, above its root. */
    @Test
    fun notificationExtraOpensTheChatInTheSheet() {
        // The sheet gets a history of only the placeholder, so the result below can be compared in
        // full.
        val sheet = BottomSheetBackstack().apply { setup(History.of(PlaceholderKey())) }
        val intent = Intent().putExtra("consIdKey", "42")
        // The trailing lambda is an empty callback, and only the sheet's history is checked. The
        // string extra "42" becomes ChatScreenKey(42L), pushed above the root rather than
        // replacing it.
        AppActivity.applyIntentExtras(intent, sheet) { }
        assertEquals(listOf(PlaceholderKey(), ChatScreenKey(42L)), sheet.getHistory<Any>().toList())
    }

    companion object {
        private val backend = Backend()

        /** The start's update check goes to the backend stand-in. */
        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("lanrovex.api", backend.start(tls = false))
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before shutdown, so later classes do not start against this
            // server's URL.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
