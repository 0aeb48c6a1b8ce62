/*
 * Checks that the app's logger ships its lines to a GELF endpoint on the API host. The test points
 * the saved API address at a mock server and logs 500 lines. It then expects one request to /gelf
 * whose first line is the first message logged. The server is started for each test and shut down
 * after it.
 */
package graylog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.log.Logger2
import endpoint.EndpointManager
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** J72: the app's log lines, through the tree App plants, reach Graylog as GELF lines. */
@RunWith(RobolectricTestRunner::class)
class GraylogTreeTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun aFullBatchIsSentToTheGelfInput() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit writes at once, so the logger reads the mock server's address on its first send.
        context.getSharedPreferences(EndpointManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(EndpointManager.KEY_API_URL, server.url("/").toString()).commit()

        repeat(500) { Logger2.info("line $it") }

        // The 500th line sends the batch at once, before the 10-second timer would.
        val request = server.takeRequest(8, TimeUnit.SECONDS)
        assertNotNull(request)
        assertEquals("/gelf", request!!.path)
        val first = JSONObject(request.body.readUtf8().lineSequence().first())
        assertEquals("line 0", first.getString("short_message"))
        assertEquals("Debug", first.getString("_severity"))
    }
}
