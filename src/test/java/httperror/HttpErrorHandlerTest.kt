package httperror

import app.injection.AppGraph
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

/** J3: the handler the app injects turns a server error into the dialog text or the copyable error id. */
@RunWith(RobolectricTestRunner::class)
class HttpErrorHandlerTest {

    private val handler: HttpErrorHandler by lazy { AppGraph.get() }

    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun errorMessageAndErrorIdReachTheirDialogs() = runBlocking {
        val text = async { handler.errorTextFlow.first() }
        yield()
        handler.handle(httpError(400, """{"message":"Слот уже занят"}"""))
        assertEquals("Слот уже занят", text.await())

        val id = async { handler.errorIdFlow.first() }
        yield()
        val parsed = handler.handle(httpError(500, """{"message":"","data":{"data":"err-42"}}"""))
        assertEquals("err-42", id.await())
        assertEquals("err-42", parsed?.errorData?.data)
    }

    @Test
    fun expiredSessionShowsNoDialog() = runBlocking {
        assertNull(handler.handle(httpError(401, """{"message":"Unauthorized"}""")))
        assertNull(handler.handle(httpError(502, "<html>Bad gateway</html>")))
    }
}
