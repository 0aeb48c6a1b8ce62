/*
 * Opens a doctor's card through DoctorProfileTest's helper and grows her workplace list to three,
 * so the card's link to all workplaces appears. It then follows that link into the jobs sheet. The
 * top key of the bottom-sheet backstack must carry the full job list, and the sheet must reach the
 * added workplace by scrolling its index-scrollable list. The backend runs for the whole class,
 * and the app finds its address through the lanrovex.api system property, which is set before any
 * activity starts.
 */
package ls

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import app.doctor.detail2.DoctorProfileTest
import app.model4.WorkPlace
import backend.Backend
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J20: the doctor's card links to all her workplaces, which show with their organization and position. */
@RunWith(RobolectricTestRunner::class)
class DoctorJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun workplacesAreListed() {
        val activity = SignedInApp.start(backend, api, "+79990002001")
        val viewModel = DoctorProfileTest.openCard(activity)
        // The stand-in gives her two workplaces; the card lists two and links to all of them from three on.
        val doctor = viewModel.doctor.value!!
        // Writing the copy back to viewModel.doctor re-renders the card with one job more, enough
        // to make the "Все" link show.
        viewModel.doctor.value = doctor.copy(jobs = doctor.jobs + WorkPlace(name = "Поликлиника № 3", jobTitle = "Терапевт"))
        compose.onNodeWithText("Все").performScrollTo().performClick()
        // The key must carry the same list the view model now holds, compared by equality with
        // what is on top of the bottom-sheet backstack.
        assertEquals(DoctorJobsKey(viewModel.doctor.value!!.jobs), activity.bottomSheetBackstack.top<Any>())
        // Lets the sheet's pending main-thread work run before its nodes are searched.
        ShadowLooper.idleMainLooper()

        // The card stays under the sheet's list; only the list scrolls by index.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Поликлиника № 3", substring = true))
        compose.onNodeWithText("Поликлиника № 3", substring = true).assertExists()
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            // Set before any activity is built, so the app's network layer picks up this server's
            // address.
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // Cleared after the class, so a later class does not read the address of a server that
            // has shut down.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
