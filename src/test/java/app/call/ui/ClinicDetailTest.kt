package app.call.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import app.model4.Clinic
import backend.Backend
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J22: the clinic card, opened on the sheet, loads its clinic from the backend and shows its name, address and contacts. */
@RunWith(RobolectricTestRunner::class)
class ClinicDetailTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun clinicFromTheBackendShowsOnItsCard() {
        val activity = SignedInApp.start(backend, api, "+79990003344")
        activity.bottomSheetBackstack.goTo(ClinicDetailKey(null, Clinic(id = "c1")))
        SignedInApp.idleUntil { compose.onAllNodesWithText("Клиника «Здоровье»").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Москва, ул. Лесная, 5").assertExists()
        compose.onNodeWithText("+74950000001").assertExists()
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
