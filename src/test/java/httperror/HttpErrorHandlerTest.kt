/*
 * Checks the injected HTTP error handler. A 400 with a message must emit that message as dialog
 * text. A 500 whose data holds an error id must emit that id and return it in the parsed result,
 * and the id dialog's button must copy the id and open a t.me link. A 401, and a 502 whose body is
 * not JSON, must give null. The backend runs for the whole class, so the app graph the handler
 * comes from can start against it.
 */
package httperror

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.injection.AppGraph
import backend.Backend
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import retrofit2.Response
import ru.lordavel.lanrovex.ui.AppActivity

/** J3: the handler the app injects turns a server error into the dialog text or the copyable error id. */
@RunWith(RobolectricTestRunner::class)
class HttpErrorHandlerTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The handler is taken lazily from the graph, so it is fetched only once a test first uses it.
     */
    private val handler: HttpErrorHandler by lazy { AppGraph.get() }

    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun errorMessageAndErrorIdReachTheirDialogs() = runBlocking {
        val text = async { handler.errorTextFlow.first() }
        // yield lets the async start collecting before handle runs on the same runBlocking thread,
        // so the first value it sees is the one this error emits.
        yield()
        handler.handle(httpError(400, """{"message":"Слот уже занят"}"""))
        assertEquals("Слот уже занят", text.await())

        val id = async { handler.errorIdFlow.first() }
        yield()
        // The empty message, together with data.data, sends the error to the id flow rather than
        // the text flow.
        val parsed = handler.handle(httpError(500, """{"message":"","data":{"data":"err-42"}}"""))
        assertEquals("err-42", id.await())
        // handle also returns the parsed body, so its errorData carries the same id.
        assertEquals("err-42", parsed?.errorData?.data)
    }

    /** The dialog's button copies the error text and opens the support chat in Telegram. */
    @Test
    fun errorIdDialogCopiesTheIdAndOpensTelegram() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Handling the error with an activity running makes the dialog show, and idling the main
        // looper lets it draw before the click.
        runBlocking { handler.handle(httpError(500, """{"message":"","data":{"data":"err-42"}}""")) }
        ShadowLooper.idleMainLooper()
        compose.onNodeWithText("Скопируйте код и отправьте его в поддержку").performClick()

        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        // The clip holds the id with its "Код ошибки: " prefix, not the bare id.
        assertEquals("Код ошибки: err-42", clipboard.primaryClip!!.getItemAt(0).text)
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The support chat opens as a view intent whose host is t.me.
        assertEquals("t.me", opened.data!!.host)
    }

    @Test
    fun expiredSessionShowsNoDialog() = runBlocking {
        // Both calls must return null: the 401, and the 502 with an HTML body.
        assertNull(handler.handle(httpError(401, """{"message":"Unauthorized"}""")))
        assertNull(handler.handle(httpError(502, "<html>Bad gateway</html>")))
    }

    companion object {
        private val backend = Backend()

        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("lanrovex.api", backend.start(tls = false))
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
