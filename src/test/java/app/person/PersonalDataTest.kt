/*
 * Checks the profile data step for a new patient. It lists the missing fields, sends the entered
 * names, birth date and region, and then loads the agreements. The backend's profile is read
 * afterwards to confirm what was stored. A second case shows that a refused agreement check shows
 * a toast and leaves the backstack on the profile step. The companion runs one Backend per class
 * behind the API system property. finish drains any profile load and destroys the activity after
 * each test. waitFor and find pump the looper and search nested fragments, as the monitoring host
 * does.
 */
package app.person

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import agreement.AgreementViewModel
import app.injection.AppGraph
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.AppActivity

/** J12: a new patient signs in, the app asks for the data the profile lacks (names, birth date, region), saves it and goes on to the agreements. */
@RunWith(RobolectricTestRunner::class)
class PersonalDataTest {

    /**
     * Set only by a test that builds the activity. It stays null otherwise.
     */
    private var started: ActivityController<AppActivity>? = null

    /** The activity goes away with its screens, so nothing of it runs on into the next test. */
    @After
    fun finish() {
        // A profile load cut off by the activity's end would leave the shared list loading for good.
        val profiles = app.injection.AppGraph.get(app.profile.repository.ProfileRepository::class.java).stateHolder.state
        // Waits at most five seconds for the shared profile state to leave Loading, pumping the
        // looper so its result lands. After the deadline it goes on regardless.
        val deadline = System.currentTimeMillis() + 5_000
        while (profiles.value is app.profile.repository.ProfileListState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Pause, stop and destroy in lifecycle order. The null-safe calls skip all of it when no
        // activity was built.
        started?.pause()?.stop()?.destroy()
        // Runs what the teardown posted before the next test begins.
        ShadowLooper.idleMainLooper()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun missingDataIsAskedSavedAndTheAgreementsFollow() {
        // The token is stored for the app and reused below for the direct profile read.
        val token = login("+79990007788")
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // With a token the start's update check opens the profile data step.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { started = it }.get()
        waitFor { find(activity.supportFragmentManager) { it is ProfileDataFragment } != null }
        val screen = find(activity.supportFragmentManager) { it is ProfileDataFragment }!!
        val factory = App.instance.appComponent.viewModelFactory()
        val form = ViewModelProvider(screen, factory)[ProfileViewModel::class.java]
        waitFor { form.viewState.value == ChatViewState.Content }
        // The new profile lacks all four fields, in this order.
        assertEquals(listOf(PersonField.LAST_NAME, PersonField.FIRST_NAME, PersonField.BIRTHDATE, PersonField.REGION_ID), form.unfilledFields.value)

        // Text fields in order: the first takes the last name, the second the first name.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Сидоров")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Пётр")
        // The birth date goes straight into the state as digits, day then month then year. The
        // check below reads back only the prefix 1985-03-1.
        form.birthdate.value = "15031985"
        // The region list comes from the backend; the dropdown hands the picked one to this state.
        form.selectedRegion.value = form.regions.value.single { it.name == "Москва" }
        // Lets the state changes recompose before the save.
        compose.waitForIdle()
        // Invokes the node's OnClick action directly instead of a touch gesture.
        compose.onNodeWithText("Сохранить").performSemanticsAction(SemanticsActions.OnClick)
        // Taken from the same fragment store. Its list turns non-null once the save moves on to
        // the agreements.
        val agreements = ViewModelProvider(screen, factory)[AgreementViewModel::class.java]
        waitFor { agreements.agreements.value != null }

        assertEquals(1L, agreements.agreements.value!!.single().agreementId)
        // Reads the profile straight from the backend, so the checks see what was stored and not
        // what the form holds.
        val profile = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/profile")
            .header("Authorization", "Bearer $token").build()).execute().use { JSONObject(it.body!!.string()) }
        assertEquals("Сидоров", profile.getString("lastName"))
        assertEquals("Пётр", profile.getString("firstName"))
        // The region picked by name is stored by its id.
        assertEquals(77, profile.getInt("regionId"))
        assertNotNull(profile.optString("birthDate").takeIf { it.startsWith("1985-03-1") })
        // An empty unfilledFields shows that the backend counts the profile as complete.
        assertEquals(0, profile.getJSONArray("unfilledFields").length())
        // Only one entry remains in the backstack history.
        assertEquals(1, Navigator.getBackstack(activity).getHistory<Any>().size)
    }

    /** A failed check for unsigned agreements keeps the patient on this step instead of opening the main flow. */
    @Test
    fun aFailedAgreementCheckDoesNotOpenTheMainFlow() {
        val auth = AppGraph.get(AuthStorage::class.java)
        auth.setAccessToken(login("+79990007789"))
        // Profiles load while the token is still valid.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        // Signed out meanwhile: the server refuses the check.
        auth.setAccessToken(null)
        // The view model is taken from the graph and given its own Backstack holding only the
        // profile step, so any navigation it does shows up there.
        val agreements = AppGraph.get(AgreementViewModel::class.java)
        agreements.backstack = Backstack().apply { setup(listOf(ProfileDataKey(isContinueAuth = true))) }
        agreements.fetchNotSignAgreements()
        // waitFor also returns at its deadline, so assertNotNull is what fails the test when no
        // toast appeared.
        waitFor { ShadowToast.getLatestToast() != null }
        assertNotNull(ShadowToast.getLatestToast())
        // The history is unchanged and still holds only the profile data key.
        assertEquals(listOf(ProfileDataKey(isContinueAuth = true)), agreements.backstack.getHistory<Any>().toList())
    }

    /**
     * Unlike MonitoringHost.await, this returns silently at the ten-second deadline and leaves
     * failure to the caller's assertions.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Depth-first: a match at this level wins over any in child managers, and children are
     * searched in order.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    /**
     * Returns the access token for the phone.
     */
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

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
