/*
 * Signs in, opens the profile list in the bottom sheet and taps the add button. The form is then
 * filled through its own handler classes, just as its fields, sex switch, date picker and submit
 * button call them. The date is set through the real DatePickerDialog the picker action shows.
 * After submit, the test waits for a fragment tagged c0. It then reads the children back both from
 * the backend over HTTP and through StateChildProfileRepository. Every wait polls a condition and
 * idles the main looper, because screens and loads only advance when the looper runs.
 */
package profile.add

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
import android.app.DatePickerDialog
import android.content.DialogInterface
import app.profilelist.ProfileListKey
import androidx.compose.runtime.mutableStateOf
import java.util.Date
import org.json.JSONArray
import org.robolectric.shadows.ShadowDialog

/** J58: from the profile list the patient adds a child (names, sex, birth date); the backend keeps it and the success dialog shows. */
@RunWith(RobolectricTestRunner::class)
class ProfileAddTest {

    /**
     * Set when the activity is built, so the teardown can destroy it. It stays null if setup
     * failed, and then only the profile wait runs.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // The profile wait is capped at five seconds, so a load that never finishes cannot hang
        // the teardown.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Walks the activity through pause, stop and destroy in lifecycle order, then idles so the
        // callbacks run before the next test.
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun childProfileIsAddedAndConfirmed() {
        val token = login("+79990000001")
        // The token must be in AuthStorage before the activity is built, so the app's requests
        // carry it from the start.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        // REPLACE makes the main flow the only history entry before the profile list opens over
        // it.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()
        activity.bottomSheetBackstack.goTo(ProfileListKey())
        ShadowLooper.idleMainLooper()

        val add = activity.getString(R.string.profile_list_add)
        // assertExists throws until the add button is composed; runCatching turns that throw into
        // false, so the loop keeps polling.
        waitFor { runCatching { compose.onNodeWithText(add).assertExists() }.isSuccess }
        compose.onNodeWithText(add).performSemanticsAction(SemanticsActions.OnClick)
        // runCatching absorbs the failed cast and the null access while no ProfileAddFragment
        // exists yet, so the wait ends only once its profilesMap has a value.
        waitFor { runCatching { (find(activity.supportFragmentManager) { it is ProfileAddFragment } as ProfileAddFragment).viewModel.profilesMap.value }.getOrNull() != null }
        // An empty ProfileAddScreenKey must be on top, compared by equality with a fresh instance.
        assertEquals(ProfileAddScreenKey(), activity.bottomSheetBackstack.top<Any>())
        // The form's own handlers, as its fields, sex switch, date picker and action button call them.
        val screen = find(activity.supportFragmentManager) { it is ProfileAddFragment } as ProfileAddFragment
        // Each call builds a new action over the same screen, so the field updates land in the
        // screen's view model.
        NameInputChangeAction(screen)(NameInputType.LASTNAME, "Иванова")
        NameInputChangeAction(screen)(NameInputType.FIRSTNAME, "Маша")
        // Passing false must result in the stored male flag being false, as asserted below.
        ToggleAction(screen)(false)
        // The action is given an empty state and shows a dialog, which the next lines take from
        // ShadowDialog and drive directly.
        DatePickerAction(screen, mutableStateOf<Date?>(null))()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so month index 4 shows up as 05 in the stored
        // birth date.
        picker.updateDate(2018, 4, 20)
        // Clicking the positive button fires the dialog's date listener, which fills birthDate;
        // the next line waits for that.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.viewModel.birthDate.value != null }
        // Submit runs only after birthDate is set, so the request carries all four fields.
        SubmitAction(screen)()
        // Waits until a fragment tagged c0 is added before reading the backend.
        waitFor { activity.supportFragmentManager.findFragmentByTag("c0") != null }

        // The request uses the same token, so the list holds only this account's children; a
        // length of one means the submit created exactly one.
        val children = JSONArray(get("/api/v3/state/profile/children", token))
        assertEquals(1, children.length())
        assertEquals("Маша", children.getJSONObject(0).getString("firstName"))
        assertEquals("Иванова", children.getJSONObject(0).getString("lastName"))
        assertEquals(false, children.getJSONObject(0).getBoolean("male"))
        // startsWith leaves any time or zone suffix out of the comparison.
        assertTrue(children.getJSONObject(0).getString("birthDate").startsWith("2018-05-20"))
        // The app's family list reads her back as a girl.
        assertEquals(false, kotlinx.coroutines.runBlocking { AppGraph.get(repository.StateChildProfileRepository::class.java).fetchRegions() }.single().sex)
    }

    /**
     * Polls every 20 ms for up to ten seconds, idling the main looper on each pass. On timeout it
     * returns quietly, and the following assertion or cast reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Searches depth-first: a match in this manager wins, otherwise the first match found under
     * any child fragment manager.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    /**
     * Sends a bearer-authenticated GET to the test backend and returns the body text; the body is
     * read inside use, so the response is closed afterwards.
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
            // Published before any activity exists, so the app's requests go to this server.
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before shutdown, so a later class does not pick up this
            // address.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
