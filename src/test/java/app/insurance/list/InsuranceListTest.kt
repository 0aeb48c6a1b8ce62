/*
 * Checks that the insurance sheet lists the patient's policy from the Backend, that its
 * description opens the policy card and that the card's open action fetches a PDF into a file. The
 * companion runs one Backend per class and publishes its URL in the API system property before any
 * activity starts. Each step reads the sheet's backstack top to confirm where navigation went.
 */
package app.insurance.list

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.insurance.InsuranceDescriptionScreenKey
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
import pdf.PdfScreenKey

/** J59: the patient's policies come from the backend; a policy opens its card, and its PDF is fetched and shown. */
@RunWith(RobolectricTestRunner::class)
class InsuranceListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun policyOpensAndItsPdfIsFetched() {
        val activity = SignedInApp.start(backend, api, "+79990000001")
        activity.bottomSheetBackstack.goTo(InsuranceKey())
        // The number may sit inside a longer label, hence substring matching. idleUntil's result
        // is asserted so that a timeout fails here.
        assertTrue(SignedInApp.idleUntil { compose.onAllNodes(hasText("7700000000000001", substring = true)).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithText("Описание полиса").performScrollTo().performClick()
        // The description opens the card for the seeded policy whose id is p1.
        assertEquals("p1", activity.bottomSheetBackstack.top<InsuranceDescriptionScreenKey>().insurancePolicy.id)

        compose.onNodeWithText("Открыть полис").performClick()
        // The PDF key is pushed only after the download finishes, so this waits on the backstack
        // rather than idling once.
        assertTrue(SignedInApp.idleUntil { activity.bottomSheetBackstack.top<Any>() is PdfScreenKey })
        // file is nullable, and !! fails the test if no file was saved. The file's text must carry
        // the policy number, which shows it came from that policy.
        val pdf = activity.bottomSheetBackstack.top<PdfScreenKey>().file!!
        assertTrue(pdf.readText().contains("7700000000000001"))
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
