package push

import com.vk.push.common.DefaultLogger
import com.vk.push.common.HostInfoProvider
import com.vk.push.common.clientid.ClientId
import kotlinx.coroutines.runBlocking
import model.PushToken
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J69: the push token is registered and invalidated on the push server. */
@RunWith(RobolectricTestRunner::class)
class PushTokenRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val hosts = object : HostInfoProvider {
        override val scheme = "http"
        override val host = server.hostName
        override val port: Int? = server.port
    }
    private val repository = PushTokenRepositoryImpl(
        VkpnsPusherApi(OkHttpClient(), "project-1", hosts),
        DefaultLogger("test"),
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun registersThenDeletesTheToken() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"token":"push-42"}"""))
        server.enqueue(MockResponse().setBody("{}"))

        val token = repository.getNewPushToken("auth-1", ClientId("c-1", "vk"))
        assertEquals(PushToken("push-42"), token.getOrThrow())
        val register = server.takeRequest()
        assertEquals("/v1/projects/project-1/token:new", register.path)
        val body = JSONObject(register.body.readUtf8())
        assertEquals("auth-1", body.getString("auth_token"))
        assertEquals("c-1", body.getString("client_id"))

        assertTrue(repository.deletePushToken("push-42").isSuccess)
        val delete = server.takeRequest()
        assertEquals("/v1/projects/project-1/token:invalidate", delete.path)
        assertEquals("push-42", JSONObject(delete.body.readUtf8()).getString("token"))
    }
}
