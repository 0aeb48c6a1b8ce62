/*
 * Opens the PDF screen with a relative document path and checks that the view model fetched the
 * file from the test backend into a local file. The fragment is searched recursively, because it
 * may sit inside a child fragment manager of the bottom sheet. Its view model comes from the app
 * component's factory with the fragment as owner, so the screen's instance is reused. Only the
 * downloaded content, the final state and the screen title are checked.
 */
package pdf

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.ui.ChatViewState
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
import ru.lordavel.lanrovex.App

/**
 * J62: a PDF screen opened with a link downloads the document from the api host into the cache and
 * shows it (the pages themselves are drawn by Android's PdfRenderer, native code the JVM lacks).
 */
@RunWith(RobolectricTestRunner::class)
class PdfScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun linkedDocumentIsDownloadedAndShown() {
        val activity = SignedInApp.start(backend, api, "+79990000001")
        activity.bottomSheetBackstack.goTo(PdfScreenKey("/api/v3/policy/p1/pdf"))
        // Idles until the PDF fragment is attached anywhere in the fragment tree, before its view
        // model is looked up.
        SignedInApp.idleUntil { find(activity.supportFragmentManager) != null }
        val viewModel = ViewModelProvider(find(activity.supportFragmentManager)!!,
            App.instance.appComponent.viewModelFactory())[PdfViewModel::class.java]
        // idleUntil returns whether the condition came true in time; asserting on it turns a stall
        // into a clear failure instead of a confusing state check.
        assertTrue(SignedInApp.idleUntil { viewModel.viewState.value != ChatViewState.Loading })

        assertEquals(ChatViewState.Loaded, viewModel.viewState.value)
        // The downloaded file's text must hold the marker string the backend serves, showing the
        // body was written to disk.
        assertTrue(viewModel.file.value!!.readText().contains("7700000000000001"))
        compose.onNodeWithText("Просмотр документа").assertExists()
    }

    /**
     * Searches depth-first. A match in this manager wins; otherwise the first match found under
     * any child wins, in fragment order.
     */
    private fun find(manager: FragmentManager): Fragment? =
        manager.fragments.firstOrNull { it is PdfFragment }
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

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
