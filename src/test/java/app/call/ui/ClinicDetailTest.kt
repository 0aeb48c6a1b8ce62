/*
 * Opens a clinic card on the bottom sheet of an app signed in against a local Backend, waits for
 * the clinic's name and checks its address and phone. It then opens a card for an id the backend
 * cannot load and waits for the retry text. Holding the backend's monitor, it clicks retry and
 * sees the error text vanish before any answer comes. The failed card must stay the sheet's last
 * entry.
 */
package app.call.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model4.Clinic
import backend.Backend
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.R

/** J22: the clinic card, opened on the sheet, loads its clinic from the backend and shows its name, address and contacts. */
@RunWith(RobolectricTestRunner::class)
class ClinicDetailTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun clinicFromTheBackendShowsOnItsCard() {
        // Returns the activity of an app signed in with that phone against this backend's API URL.
        val activity = SignedInApp.start(backend, api, "+79990003344")
        // Only the clinic id is given, so the card has to load the rest from the backend.
        activity.bottomSheetBackstack.goTo(ClinicDetailKey(null, Clinic(id = "c1")))
        // idleUntil keeps running the app until the name appears, since the load completes
        // asynchronously.
        SignedInApp.idleUntil { compose.onAllNodesWithText("Клиника «Здоровье»").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Москва, ул. Лесная, 5").assertExists()
        compose.onNodeWithText("+74950000001").assertExists()

        // A card whose clinic fails to load asks for it again on retry and stays open.
        val missing = ClinicDetailKey(null, Clinic(id = "c9"))
        activity.bottomSheetBackstack.goTo(missing)
        // The retry label is read from resources, so the match follows the app's own text.
        val retry = activity.getString(R.string.error_update)
        SignedInApp.idleUntil { compose.onAllNodesWithText(retry).fetchSemanticsNodes().isNotEmpty() }
        synchronized(backend) { // the stand-in answers nothing until the block ends, so the reload shows
            compose.onNodeWithText(retry).performClick()
            // Checked while the lock is held, before the backend can reply, so the error text must
            // be gone because a reload started.
            assertTrue(compose.onAllNodesWithText(retry).fetchSemanticsNodes().isEmpty())
        }
        // After retry the missing card is still the last entry, so the failure did not close it.
        assertEquals(missing, activity.bottomSheetBackstack.getHistory<Any>().last())
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            // Set once for the class so the app talks to this backend; cleared in stop().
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
