/*
 * Runs one lab-analysis referral end to end against the in-process backend. The test signs in, has
 * the backend issue a referral, starts the activity on the main flow and delivers an intent
 * carrying the referral id. It then finds the referral screen in the fragment tree, takes that
 * screen's view model and presses decline. The outcome is checked three ways: the view model's
 * summary, the backend's own record read over HTTP, and what the screen shows. waitFor and find
 * are the polling and fragment-search helpers every step leans on, and finish tears the activity
 * down after each test.
 */
package ui.prescriptionanalysis

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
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
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import app.model4.RequestStatus

/** J53: a lab-analysis referral opens from its notification with what it orders; the patient declines it, the backend records it, and it reloads declined without the actions. */
@RunWith(RobolectricTestRunner::class)
class AnalysisReferralTest {

    /**
     * Set inside the test once setup succeeds; it stays null when the test fails earlier, and
     * finish then skips the teardown calls.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The activity is taken through pause and stop before destroy, in lifecycle order.
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun notificationOpensTheReferralAndDeclineIsRecorded() {
        val token = login("+79990000001")
        // The token is stored before the activity is built, and the test keeps it for its own
        // authorized call to the backend at the end.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // The backend issues the referral with state 0, which it reports as New, the status the
        // first assertion expects.
        val id = backend.addReferral(1, "7", "Общий анализ крови")
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }
        val activity = controller.get()
        // Replacing the history gives a known root before the referral intent arrives.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()

        // newIntent hands the intent to the activity already running instead of starting another
        // one.
        controller.newIntent(Intent(activity, AppActivity::class.java).putExtra("EXTRA_ANALYSIS_REFERRAL_ID_KEY", id))
        waitFor { find(activity.supportFragmentManager) { it is PrescriptionAnalysisFragment } != null }
        val screen = find(activity.supportFragmentManager) { it is PrescriptionAnalysisFragment }!!
        // For the same owner the provider returns the view model the screen already holds, so the
        // test sees the screen's own state.
        val viewModel = ViewModelProvider(screen, App.instance.appComponent.viewModelFactory())[PrescriptionAnalysisViewModel::class.java]
        waitFor { viewModel.response.value != null }
        assertEquals(RequestStatus.New, viewModel.summary.value)
        compose.onNodeWithText("Общий анализ крови").assertExists()

        // The click is invoked as a semantics action, so it does not depend on hit-testing the
        // node's bounds.
        compose.onNodeWithText(activity.getString(R.string.prescription_action_decline)).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { viewModel.summary.value == RequestStatus.Declined }

        assertEquals(RequestStatus.Declined, viewModel.summary.value)
        // The backend reports its stored state 2 as Declined, so this line proves the decline
        // reached it.
        assertEquals("Declined", JSONObject(get("/api/v3/analysis/$id", token)).getJSONObject("data").getString("status"))
        // The screen key is compared by its toString text, so renaming its class or its id field
        // breaks this line.
        assertEquals("PrescriptionAnalysisScreenKey(id=$id)", activity.bottomSheetBackstack.top<Any>().toString())
        compose.onNodeWithText(activity.getString(R.string.prescription_info_declined_title)).assertExists()
        compose.onNodeWithText(activity.getString(R.string.prescription_action_decline)).assertDoesNotExist()
    }

    /**
     * Checks the condition, sleeps 20 ms and drains the main looper, for at most 10 s. It returns
     * quietly on timeout, so the assertion after it is what reports a failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Depth-first search: a manager's own fragments are checked before any child manager, and the
     * first match found wins.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    /**
     * Calls the backend directly with the test's bearer token; use closes the response, and a
     * missing body throws.
     */
    private fun get(path: String, token: String) = OkHttpClient().newCall(Request.Builder().url("$api$path")
        .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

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
