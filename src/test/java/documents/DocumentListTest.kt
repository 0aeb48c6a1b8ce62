/*
 * Signs a patient in against a local backend and accepts the personal-data agreement through the
 * API, so that one signed document exists. It then opens the document list and taps that document.
 * The tap must start a PDF view intent through the app's file provider, and the file that intent
 * names must hold the document's title. The backend is started once for the class, and its address
 * reaches the app through the lanrovex.api system property, which must be set before the app
 * starts.
 */
package documents

import android.content.Intent
import java.io.File
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.injection.AppGraph
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J61: the patient's signed documents are listed from the backend; a tap downloads one and hands it to a PDF viewer. */
@RunWith(RobolectricTestRunner::class)
class DocumentListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun signedDocumentIsListedAndOpens() {
        // The phone number chooses the backend's patient. The activity it returns owns the
        // bottom-sheet backstack that is navigated below.
        val activity = SignedInApp.start(backend, api, "+79990006101")
        // The patient signed the personal-data agreement (onboarding does it in the app).
        OkHttpClient().newCall(Request.Builder().url("$api/api/v3/agreement/1/accept").post(ByteArray(0).toRequestBody())
            .header("Authorization", "Bearer " + AppGraph.get(AuthStorage::class.java).accessToken).build()).execute().close()

        activity.bottomSheetBackstack.goTo(DocumentListScreenKey())
        val title = "Согласие на обработку персональных данных"
        // idleUntil returns false if the title never shows, so the test fails here rather than at
        // a click on a missing node.
        assertTrue(SignedInApp.idleUntil { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithText(title).performClick()

        var viewer: Intent? = null
        // (The start's permission request comes first.)
        assertTrue(SignedInApp.idleUntil {
            // generateSequence drains the started-activity queue until it yields null, and
            // firstOrNull stops at the first view intent, so any intents started earlier are
            // consumed and skipped.
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.also { viewer = it } != null })
        assertEquals("application/pdf", viewer!!.type)
        assertEquals("com.example.clinic.file_provider", viewer!!.data!!.authority)
        // The intent's last path segment is the file's name inside the cache's document folder,
        // where the download is expected to sit.
        val text = File(File(activity.cacheDir, "document"), viewer!!.data!!.lastPathSegment!!).readText()
        assertTrue(text, text.contains(title))
    }

    companion object {
        /**
         * A single backend serves every test in the class and lives from start to stop.
         */
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            // The property must be in place before SignedInApp.start builds the app, which reads
            // its server address from it.
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before shutdown so that later test classes never pick up
            // this class's address.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
