package doctorlist

import androidx.compose.ui.test.hasSetTextAction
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

/** J17: the clinic's doctors come from the backend, the search filters them, and a tap opens the doctor's card. */
@RunWith(RobolectricTestRunner::class)
class DoctorListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun doctorsFromTheBackendFilterAndOpen() {
        val activity = SignedInApp.start(backend, api, "+79990001701")
        activity.bottomSheetBackstack.goTo(DoctorListKey("c1", "Клиника «Здоровье»"))
        SignedInApp.idleUntil { compose.onAllNodes(androidx.compose.ui.test.hasText("Смирнова", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Петров", substring = true).assertExists()
        compose.onNodeWithText("Кузнецов", substring = true).assertDoesNotExist()

        compose.onNode(hasSetTextAction()).performTextInput("смирн")
        SignedInApp.idleUntil { compose.onAllNodes(androidx.compose.ui.test.hasText("Петров", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Смирнова", substring = true).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("11", activity.bottomSheetBackstack.top<CommercialDoctorDetailScreenKey>().doctorId)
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
