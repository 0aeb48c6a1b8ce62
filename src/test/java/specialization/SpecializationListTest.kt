/*
 * Drives the specialization list inside a signed-in app against an in-process backend. The test
 * types a query and checks that only matching entries stay, then taps one and expects the doctor
 * list for that specialization to open and load only its doctors. The backend and its URL live in
 * the companion for the whole class. They are published through the lanrovex.api property before
 * any test runs and withdrawn after the last one.
 */
package specialization

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.model4.Specialization
import backend.Backend
import backend.SignedInApp
import doctorlist.DoctorListKey
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J16: the specialization list filters by the typed text, and a tap opens that specialization's doctors. */
@RunWith(RobolectricTestRunner::class)
class SpecializationListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun searchNarrowsTheListAndATapOpensItsDoctors() {
        val activity = SignedInApp.start(backend, api, "+79990001601")
        // The list is opened on the bottom-sheet backstack with three entries, and the id and name
        // given to the third one come back in the DoctorListKey asserted below.
        activity.bottomSheetBackstack.goTo(SpecializationListKey(listOf(
            Specialization("1", "Терапевт"), Specialization("2", "Педиатр"), Specialization("3", "Кардиолог"))))
        // Drained so that whatever the key change queued on the main looper has run before Compose
        // is queried.
        ShadowLooper.idleMainLooper()

        compose.onNodeWithText("Педиатр").assertExists()
        // The query is lower-case while the entry is capitalized, so the filter is expected to
        // match regardless of case.
        compose.onNode(hasSetTextAction()).performTextInput("кардио")
        compose.waitForIdle()
        compose.onNodeWithText("Педиатр").assertDoesNotExist()
        compose.onNodeWithText("Кардиолог").performClick()
        ShadowLooper.idleMainLooper()
        // The tap must push a key that carries the entry's id and name, and it is compared by
        // equality with the top of the sheet's backstack.
        assertEquals(DoctorListKey("3", "Кардиолог"), activity.bottomSheetBackstack.top<Any>())
        // The list shows the cardiologist only, under the specialization's title.
        SignedInApp.idleUntil { compose.onAllNodes(hasText("Смирнова", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // A doctor seeded under another specialization must not appear in the loaded list.
        compose.onNodeWithText("Петров", substring = true).assertDoesNotExist()
        // Requiring no click action tells the doctor list's title apart from a clickable entry
        // with the same text.
        compose.onNode(hasText("Кардиолог") and !hasClickAction()).assertExists()
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            // With tls = false the backend serves plain HTTP and skips its keystore and
            // trust-store setup.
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
