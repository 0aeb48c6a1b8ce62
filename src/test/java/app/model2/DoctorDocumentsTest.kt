/*
 * Checks that the doctor's card opens a diploma row's documents and that viewing them opens the
 * document file as a PDF screen. The card is opened through DoctorProfileTest's helper, for a
 * patient signed in against a per-class Backend. The Backend's URL is published in the API system
 * property before any activity starts. Navigation is checked on the sheet backstack's top key
 * after each tap.
 */
package app.model2

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.doctor.detail2.DoctorProfileTest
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
import pdf.PdfScreenKey

/** J19: the doctor's card opens the documents of a diploma row, and a tap opens the document's file from the file host as a PDF. */
@RunWith(RobolectricTestRunner::class)
class DoctorDocumentsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun documentTapOpensItsPdf() {
        val activity = SignedInApp.start(backend, api, "+79990001901")
        // Reuses the doctor profile test's way to the card, so this test starts where that one
        // leaves off.
        DoctorProfileTest.openCard(activity)
        compose.onNodeWithText("Аккредитация").performScrollTo().performClick()
        // Runs the tap's posted navigation before the backstack is read.
        ShadowLooper.idleMainLooper()

        // The document keeps the file path the backend gives, relative to the host.
        assertEquals(listOf(DoctorDetailDocument("Аккредитация", fileName = "/api/v1/file/cert-11")),
            activity.bottomSheetBackstack.top<DoctorDetailDocumentsScreenKey>().documents)
        compose.onNodeWithText("Посмотреть документы").performClick()
        // The PDF key gets the full URL, built from the API base and the document's path.
        assertEquals(PdfScreenKey("$api/api/v1/file/cert-11"), activity.bottomSheetBackstack.top<Any>())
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
