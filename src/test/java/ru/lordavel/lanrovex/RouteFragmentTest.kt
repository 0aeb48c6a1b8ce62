/*
 * Starts AppActivity against the Backend and checks how the native Simple-Stack backstack and the
 * Flutter files engine work together. Both tests first wait, idling the main looper, until the
 * start's update check puts a FlutterFullScreenRoute on top, so later navigation does not race it.
 * One test pushes a route key and checks that its RouteFragment uses the files engine, reports
 * pushRoute on the flutter/navigation channel and shares the activity's backstack. The other test
 * replaces the history, then lets the update check route again while an unauthorized event fires,
 * and expects the onboarding to remain alone.
 */
package ru.lordavel.lanrovex

import androidx.lifecycle.ViewModelProvider
import app.auth.AuthCommercialScreenKey
import app.flutter.bridge.FlutterFullScreenRoute
import app.injection.AppGraph
import app.onboarding.OnBoardingFragment
import app.onboarding.OnBoardingKey
import app.provider2.UpdateViewModel
import backend.Backend
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import event.UnauthorizedEventDataSource
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
    /**
     * A handler set on this channel collects the calls made over the files engine's messenger
     * under the flutter/navigation name.
     */
    private val navigation by lazy { MethodChannel(files.binaryMessenger(), "flutter/navigation") }

    @After
    fun clear() {
        // Removes the handler, so calls made after the test do not reach a list that no one checks
        // any more.
        navigation.setMethodCallHandler(null)
    }

    /** J15: a full-screen Flutter key on the native stack shows on the files engine and tells Flutter its route. */
    @Test
    fun fullScreenKeyPushesItsRouteToFlutter() {
        val routes = ArrayList<Any?>()
        // Records every pushRoute argument and answers success, so the caller gets a reply for
        // each call.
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
        // The fragment is found under the key's toString() as its tag.
        val screen = activity.supportFragmentManager.findFragmentByTag(key.toString()) as RouteFragment
        // assertSame requires this exact engine data object, not an equal one from another engine
        // group.
        assertSame(files, screen.getEngineData())
        assertEquals("/app/stories", routes.last())
        // The fragment's view model must hold the activity's own backstack, so navigation from
        // Flutter acts on the same history.
        assertSame(backstack, screen.viewModel.myFlutterApp.backstack)
    }

    /** J73: the 401 handler replaces the history with the onboarding while the update check routes to Flutter's: the onboarding shows. */
    @Test
    fun sessionEndDuringTheStartRouteShowsTheOnboarding() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val backstack = Navigator.getBackstack(activity)
        val deadline = System.currentTimeMillis() + 10_000
        while (backstack.top<Any>() !is FlutterFullScreenRoute && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Replacing the history with the commercial auth screen moves the stack off the Flutter
        // start route before the update check routes again.
        backstack.setHistory(History.of(AuthCommercialScreenKey(null, null)), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        // The UpdateViewModel is taken from the activity's store, and its backstack and Flutter
        // app are set by hand before it routes.
        val update = ViewModelProvider(activity, App.instance.appComponent.viewModelFactory())[UpdateViewModel::class.java]
        update.backstack = backstack
        update.myFlutterApp = App.instance.appComponent.myFlutterAppProvider.get()

        // routeToStartScreen and the unauthorized event are both queued before the looper idles,
        // so they are pending together, and the history must end as the onboarding alone.
        update.routeToStartScreen()
        AppGraph.get<UnauthorizedEventDataSource>().events.tryEmit(Unit)
        ShadowLooper.idleMainLooper()

        // The whole history is compared, so any route left below the onboarding fails the test.
        assertEquals(listOf(OnBoardingKey()), backstack.getHistory<Any>().toList())
        assertTrue(activity.supportFragmentManager.findFragmentByTag(OnBoardingKey().toString()) is OnBoardingFragment)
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
