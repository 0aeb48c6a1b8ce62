/*
 * A Robolectric UI test that signs in a seeded user against a local Backend, starts AppActivity
 * and replaces its stack with the main flow. It taps the profile tab, checks that the account menu
 * appears and turns the surveys switch off. It then taps the menu's profile item and expects
 * ProfileListKey on top of the bottom-sheet back stack. The backend starts once per class and its
 * URL is published as a system property. The activity controller is kept so finish can tear it
 * down after every test.
 */
package account

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.AppActivity
import androidx.compose.ui.test.onAllNodesWithText
import app.profilelist.ProfileListKey

/** J56: the profile tab of the main flow shows the account menu; its "profile" item opens the profile list in the sheet. */
@RunWith(RobolectricTestRunner::class)
class AccountMenuTest {

    /**
     * This is set as soon as the activity is built. It stays null if the test failed before that,
     * and finish then skips the teardown.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // The wait lasts at most 5 seconds and ends early once the state leaves Loading.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Work posted to the main looper only runs when the test idles it, so sleeping alone
            // would not let the load finish.
            ShadowLooper.idleMainLooper()
        }
        // The activity steps through pause, stop and destroy in lifecycle order, then the looper
        // is idled so the work posted by destroy runs before the next test.
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun profileTabShowsTheMenuAndItsProfileItemOpensTheProfileList() {
        // The token is stored before the activity is built, so the app starts as a signed-in user.
        AppGraph.get(AuthStorage::class.java).setAccessToken(login("+79990000001"))
        // setup takes the activity through create, start, resume and visible, and the controller
        // is saved for finish.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        // REPLACE leaves MainFlowKey as the only entry, whatever start screen the activity chose.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()

        val tab = activity.getString(R.string.main_navigation_profile)
        // assertExists throws while the tab is not composed yet, and runCatching turns that into a
        // condition the loop can poll.
        waitFor { runCatching { compose.onNodeWithText(tab).assertExists() }.isSuccess }
        // The semantics action calls the click handler directly instead of injecting a touch.
        compose.onNodeWithText(tab).performSemanticsAction(SemanticsActions.OnClick)
        // The search descends into child fragment managers, so it finds AccountFragment even when
        // it sits inside another fragment.
        waitFor { find(activity.supportFragmentManager) { it is AccountFragment && it.isVisible } != null }
        val documents = activity.getString(R.string.account_menu_item_documents)
        waitFor { runCatching { compose.onNodeWithText(documents).assertExists() }.isSuccess }
        // waitFor only gives up after 10 seconds without failing, so this assertion is what fails
        // the test if the menu never appears.
        compose.onNodeWithText(documents).assertExists()
        // The surveys switch turned off stays off once the profile reloads from the backend.
        val account = find(activity.supportFragmentManager) { it is AccountFragment }!!
        // With the fragment as owner, an AccountViewModel already stored for that fragment is
        // returned rather than a new one.
        val model = androidx.lifecycle.ViewModelProvider(account, App.instance.appComponent.viewModelFactory())[AccountViewModel::class.java]
        model.onCheckSurveysSwitch(false)
        // A null job means the switch has not started its work yet, so the wait goes on until the
        // job exists and has completed.
        waitFor { model.surveysJob?.isCompleted == true }
        // Comparing false with the Boolean? value also fails when the value is null.
        assertEquals(false, model.surveysEnabled.value)
        // The tab bar holds the same word; the menu's item is the one above it.
        val profile = activity.getString(R.string.account_menu_item_profile)
        val items = compose.onAllNodesWithText(profile)
        // Picks the matching node with the smallest top in window coordinates, which is the one
        // highest on screen. minBy throws if no node has the text.
        val menuItem = items.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInWindow.top }.index
        items[menuItem].performSemanticsAction(SemanticsActions.OnClick)
        // Idling runs the navigation posted by the click before the back stack is read.
        ShadowLooper.idleMainLooper()

        assertEquals(ProfileListKey(), activity.bottomSheetBackstack.top<Any>())
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The condition is checked before each sleep. After 10 seconds the loop just ends, and the
        // caller's later assertion decides the outcome.
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * The search is depth-first: this manager's own fragments come first, then each fragment's
     * child subtree in order. It returns the first match, or null if there is none.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    /**
     * Sends an authenticated GET to the test backend and returns the body text. use closes the
     * response, and body!! throws if there is no body.
     */
    private fun get(path: String, token: String) = OkHttpClient().newCall(Request.Builder().url("$api$path")
        .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            // With tls false the backend serves plain HTTP, and the returned base URL is what
            // login and get build on.
            api = backend.start(tls = false)
            // The property is set before any test builds an activity and cleared in stop, so it
            // never outlives this class's backend.
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before shutdown, the reverse order of start.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
