/*
 * Runs the ESIA sign-in with a local backend standing in for the login page. The test puts the
 * ESIA screen on the stack and finds its web view through nested fragments. It then fetches the
 * loaded page without following redirects and passes the Location it gets back to the web view
 * client as a redirect. The client must handle that URL, save its token and refresh token, replace
 * the history with the profile data screen, and the saved token must work against the profile
 * endpoint. The teardown waits out any profile load and then destroys the activity, so nothing
 * carries over into the next test.
 */
package fendevex

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth.AuthCommercialScreenKey
import app.injection.AppGraph
import app.person.ProfileDataKey
import auth.AuthStorage
import backend.Backend
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

/** J9: the ESIA page (on the backend) redirects back with tokens; the app keeps them and opens the profile data screen. */
@RunWith(RobolectricTestRunner::class)
class EsiaLoginTest {

    /**
     * Holds the controller so the teardown can stop and destroy the activity the test built.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // The wait is bounded at five seconds, so a load that never ends cannot block the
        // teardown.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling the main looper on each pass lets the load's results be delivered while the
            // test thread waits.
            ShadowLooper.idleMainLooper()
        }
        // The activity moves through pause, stop and destroy in that order, and this happens only
        // if the test started it.
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun esiaRedirectStoresTheTokensAndOpensProfileData() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        val backstack = Navigator.getBackstack(activity)
        // The phone screen's "Госуслуги" button pushes this key.
        backstack.setHistory(History.of(AuthCommercialScreenKey(), FendeVexKey(3, false)), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        val screen = find(activity.supportFragmentManager) { it is FendeVexFragment }!!
        val webView = findWebView(screen.requireView())!!
        val page = shadowOf(webView).lastLoadedUrl
        // The page must be the backend's ESIA login URL with a redirectUrl parameter.
        assertTrue(page, page.startsWith("$api/api/v3/auth/esia/login?redirectUrl="))

        // The ESIA login ends in a redirect to the app's scheme; the web view hands it to the app.
        val location = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page).build()).execute().use { it.header("Location")!! }
        val redirect = Uri.parse(location)
        // The request claims to be a main-frame redirect without a user gesture, as a server
        // redirect would look.
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        ShadowLooper.idleMainLooper()

        assertTrue(handled)
        val auth = AppGraph.get(AuthStorage::class.java)
        // The stored tokens must equal the token and refreshToken query parameters of the
        // redirect.
        assertEquals(redirect.getQueryParameter("token"), auth.accessToken)
        assertEquals(redirect.getQueryParameter("refreshToken"), auth.refreshToken)
        // The history is replaced by the profile data screen alone, marked with needBack set to
        // true.
        assertEquals(listOf(ProfileDataKey(needBack = true)), backstack.getHistory<Any>().toList())
        val profile = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/profile")
            .header("Authorization", "Bearer ${auth.accessToken}").build()).execute().use { it.code }
        // A 200 shows that the stored access token is accepted by the backend.
        assertEquals(200, profile)
    }

    /**
     * Searches one manager's fragments first and only then each fragment's child manager, so a
     * top-level match wins over a deeper one.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    /**
     * A depth-first search through the view tree that returns the first WebView, or null if there
     * is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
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
