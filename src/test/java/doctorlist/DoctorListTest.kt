/*
 * Exercises the doctor list against the backend's doctors: loading, the filter sheet, search, and
 * opening a card. The test signs in, opens DoctorListKey with no arguments on the bottom sheet and
 * waits for a known surname. It shows the default filter sheet through ShowDefaultSheetAction,
 * picks the children's chip and applies it, then checks that two other doctors are gone. Typing
 * into the search field and clicking the remaining doctor must put CommercialDoctorDetailScreenKey
 * with doctorId 12 on top of the sheet stack.
 */
package doctorlist

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.doctor.detail2.CommercialDoctorDetailScreenKey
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

/** J17: the doctors come from the backend, the filter sheet and the search narrow them, and a tap opens the doctor's card. */
@RunWith(RobolectricTestRunner::class)
class DoctorListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun doctorsFromTheBackendFilterAndOpen() {
        val activity = SignedInApp.start(backend, api, "+79990001701")
        activity.bottomSheetBackstack.goTo(DoctorListKey(null, null))
        // idleUntil's result is ignored here; if the list never loads, the later lookups fail
        // instead.
        SignedInApp.idleUntil { compose.onAllNodes(hasText("Кузнецов", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // The filter sheet opens with nothing chosen yet; the children's chip leaves the children's doctor.
        // (The sheet isn't laid out under Robolectric, so its buttons get their click action directly.)
        ShowDefaultSheetAction(activity.supportFragmentManager.fragments.filterIsInstance<DoctorListFragment>().single()).invoke()
        ShadowLooper.idleMainLooper()
        compose.onNodeWithText("Детский").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Применить").performSemanticsAction(SemanticsActions.OnClick)
        // The first doctor disappearing signals that the filter has been applied; the second
        // doctor is then asserted absent at once.
        SignedInApp.idleUntil { compose.onAllNodes(hasText("Смирнова", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Петров", substring = true).assertDoesNotExist()

        // onNode requires exactly one node with a set-text action, which here is the search field.
        compose.onNode(hasSetTextAction()).performTextInput("кузн")
        compose.onNodeWithText("Кузнецов", substring = true).performClick()
        ShadowLooper.idleMainLooper()
        // top casts the top key to the requested type, so any other key on top fails the test.
        assertEquals("12", activity.bottomSheetBackstack.top<CommercialDoctorDetailScreenKey>().doctorId)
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
