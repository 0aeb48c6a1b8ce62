/*
 * Follows a lab referral from its notification to an uploaded result. After sign-in and a
 * backend-issued referral, the test opens the referral screen by intent and chooses to do the
 * analysis itself. That lands it on the files screen, where it answers the system document picker
 * with a file from the cache directory. It then reads the files screen's list and the backend's
 * copy of the referral to check the file's name, its extension and the referral's status. Both
 * view models are taken for the fragments the screens run in, so the test observes the screens'
 * own state.
 */
package ui.prescriptionanalysis.files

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
import android.app.Activity
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf
import ui.prescriptionanalysis.PrescriptionAnalysisFragment
import ui.prescriptionanalysis.PrescriptionAnalysisViewModel

/** J55: the patient takes a lab referral on ("do it myself"), picks a result file, and it is uploaded to the referral and listed. */
@RunWith(RobolectricTestRunner::class)
class AnalysisFilesTest {

    /**
     * Filled once the activity is set up; finish reads it to end that activity after the test.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // The wait is capped at 5 s; if the load never ends, teardown goes ahead anyway.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // With no activity started, the chain stops at the first safe call and nothing is torn
        // down.
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pickedResultFileIsUploadedToTheReferral() {
        val token = login("+79990000001")
        // Stored before the activity is built; the same token signs the test's own backend request
        // at the end.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // The referral starts in state 0. The backend moves it to state 1 on accept and reports 1
        // as Accepted.
        val id = backend.addReferral(1, "7", "Общий анализ мочи")
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }
        val activity = controller.get()
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        // newIntent delivers the referral id to the activity that is already running.
        controller.newIntent(Intent(activity, AppActivity::class.java).putExtra("EXTRA_ANALYSIS_REFERRAL_ID_KEY", id))
        waitFor { find(activity.supportFragmentManager) { it is PrescriptionAnalysisFragment } != null }
        val referral = find(activity.supportFragmentManager) { it is PrescriptionAnalysisFragment }!!
        val referralModel = ViewModelProvider(referral, App.instance.appComponent.viewModelFactory())[PrescriptionAnalysisViewModel::class.java]
        // The action is only pressed once the referral has loaded.
        waitFor { referralModel.response.value != null }

        // The press is expected both to open the files screen and, as the final status check
        // shows, to accept the referral at the backend.
        compose.onNodeWithText(activity.getString(R.string.prescription_analysis_do_myself)).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { find(activity.supportFragmentManager) { it is PrescriptionAnalysisFilesFragment } != null }
        // The files screen's key sits on top of the bottom sheet and carries the referral id.
        assertEquals(PrescriptionAnalysisFilesScreenKey(id), activity.bottomSheetBackstack.top<Any>())
        val screen = find(activity.supportFragmentManager) { it is PrescriptionAnalysisFilesFragment }!!
        // The same owner gives back the files screen's own view model, whose controller holds the
        // listed files.
        val viewModel = ViewModelProvider(screen, App.instance.appComponent.viewModelFactory())[PrescriptionAnalysisFilesViewModel::class.java]

        // The system picker returns one file.
        val file = File(activity.cacheDir, "blood.pdf").apply { writeText("%PDF-1.4 результат") }
        compose.onNodeWithText(activity.getString(R.string.prescription_analysis_files_action_pick_files)).performSemanticsAction(SemanticsActions.OnClick)
        // Robolectric records activities started for a result instead of launching them, and this
        // takes the picker request the screen made.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The result is delivered to the activity as a picker would return it, with a file Uri to
        // the cache file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The list stays empty until the picked file has gone through, bounded by the 10 s limit
        // of waitFor.
        waitFor { viewModel.prescriptionAnalysisController.files.value.isNotEmpty() }

        // The backend splits a stored file name at its last dot, so an upload named blood.pdf
        // lists as blood with extension pdf, the two values checked here and below.
        assertEquals("blood", viewModel.prescriptionAnalysisController.files.value.single().name)
        val data = JSONObject(get("/api/v3/analysis/$id", token)).getJSONObject("data")
        // Uploading only adds files and never changes the referral's state on the backend, so
        // Accepted here comes from the do-it-myself step.
        assertEquals("Accepted", data.getString("status"))
        assertEquals("pdf", data.getJSONArray("resultFiles").getJSONObject(0).getString("fileExtension"))
    }

    /**
     * Checks the condition, then sleeps 20 ms and drains the main looper, until it holds or 10 s
     * pass. A timeout is not reported here; the next assertion fails instead.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Searches the fragment tree depth-first through child managers and returns the first fragment
     * that matches, or null.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    /**
     * Reads the backend with the test's token; use closes the response once its body has been
     * read.
     */
    private fun get(path: String, token: String) = OkHttpClient().newCall(Request.Builder().url("$api$path")
        .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            // Plain HTTP, and the property points the app at this backend.
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before shutdown, so nothing later in this JVM reaches a
            // stopped server through it.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
