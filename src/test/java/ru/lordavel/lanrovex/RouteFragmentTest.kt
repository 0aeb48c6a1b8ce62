package ru.lordavel.lanrovex

import app.flutter.bridge.FlutterFullScreenRoute
import backend.Backend
import com.zhuinden.simplestack.navigator.Navigator
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

@RunWith(RobolectricTestRunner::class)
class RouteFragmentTest {

    // The engines of this test's App (the static EngineGroupHolder.instance may still hold an earlier App's).
    private val files by lazy { App.instance.appComponent.myFlutterAppProvider.get().engineGroup.filesData }
    private val navigation by lazy { MethodChannel(files.binaryMessenger(), "flutter/navigation") }

    @After
    fun clear() {
        navigation.setMethodCallHandler(null)
    }

    /** J15: a full-screen Flutter key on the native stack shows on the files engine and tells Flutter its route. */
    @Test
    fun fullScreenKeyPushesItsRouteToFlutter() {
        val routes = ArrayList<Any?>()
        navigation.setMethodCallHandler { call, result -> if (call.method == "pushRoute") routes += call.arguments; result.success(null) }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val backstack = Navigator.getBackstack(activity)
        // The start's update check ends on the onboarding route.
        val deadline = System.currentTimeMillis() + 10_000
        while (backstack.top<Any>() !is FlutterFullScreenRoute && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        val key = FlutterFullScreenRoute("/app/stories")
        backstack.goTo(key)
        ShadowLooper.idleMainLooper()
        val screen = activity.supportFragmentManager.findFragmentByTag(key.toString()) as RouteFragment
        assertSame(files, screen.getEngineData())
        assertEquals("/app/stories", routes.last())
        assertSame(backstack, screen.viewModel.myFlutterApp.backstack)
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
