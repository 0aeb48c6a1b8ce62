/*
 * Checks that picking a family profile in the profile list makes it the active one, against the
 * local backend. The test logs in, adds a child profile through the REST API, stores the token and
 * starts AppActivity on the main flow. It then opens ProfileListKey on the bottom-sheet backstack.
 * Once both profile names are shown, it clicks the child and waits for the sheet stack to reach
 * PlaceholderKey. It then checks the active profile in ProfileRepository, the id stored in shared
 * preferences, and the active profile again after fetchProfiles reloads the list.
 */
package app.profilelist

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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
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
import app.navigation.fragments.PlaceholderKey
import app.profile.repository.ProfileRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** J57: the profile list shows the account's own and family profiles; picking the child makes it the active profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileSwitchTest {

    /**
     * Set when the activity is built; finish uses it to walk the activity through pause, stop and
     * destroy.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // Waits at most 5 s for a Loading state to end, idling the looper every 20 ms; after that
        // the activity is destroyed whatever the state.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        started?.pause()?.stop()?.destroy()
        // Idling after destroy lets queued lifecycle work finish before the next test begins.
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pickedFamilyProfileBecomesTheActiveOne() {
        val token = login("+79990000001")
        // The family profile is added before the app starts, so the list the screen loads already
        // holds it. The response is closed unread, so a failed add shows up only later, as a name
        // missing from the list.
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/profile/family").header("Authorization", "Bearer $token")
            .post(JSONObject().put("lastName", "Иванов").put("firstName", "Миша").put("birthDate", "2019-05-20T00:00:00.000Z")
                .toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        ShadowLooper.idleMainLooper()

        // The list opens on the bottom-sheet backstack, separate from the main history set just
        // above.
        activity.bottomSheetBackstack.goTo(ProfileListKey())
        // runCatching turns a failed assertExists into false, so waitFor keeps polling until both
        // names are present or 10 s pass.
        waitFor { runCatching { compose.onNodeWithText("Миша").assertExists(); compose.onNodeWithText("Анна").assertExists() }.isSuccess }
        // Asserted again because waitFor returns silently when its deadline passes.
        compose.onNodeWithText("Анна").assertExists()
        compose.onNodeWithText("Миша").performSemanticsAction(SemanticsActions.OnClick)
        // PlaceholderKey on top of the sheet stack shows that the list closed after the pick.
        waitFor { activity.bottomSheetBackstack.top<Any>() is PlaceholderKey }

        // first() takes a single value from the flow and stops collecting.
        val active = runBlocking { AppGraph.get(ProfileRepository::class.java).activeProfile().first() }
        assertEquals("Миша", active?.firstName)
        // The id is also persisted under active_profile_id; getLong returns -1 when the key is
        // absent, which cannot equal a real id.
        assertEquals(active!!.id, AppGraph.get(ProfileRepository::class.java).preferences.sharedPreferences.getLong("active_profile_id", -1))
        // A reload keeps the choice: the main profile comes back unmarked.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        assertEquals("Миша", runBlocking { AppGraph.get(ProfileRepository::class.java).activeProfile().first() }?.firstName)
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper between checks, and returns without
     * failing at the deadline.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    private fun get(path: String, token: String) = OkHttpClient().newCall(Request.Builder().url("$api$path")
        .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            // The app reads the server's URL from this system property.
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            // The property is cleared before shutdown so that no later class points at a server
            // that has stopped.
            backend.shutdown()
        }
    }
}
