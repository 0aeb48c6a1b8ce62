/*
 * Covers push tokens from three sides. A channel token must reach the app's push service and later
 * be deleted on logout. Repeated universal pushes with the same id must show one notification
 * each. The repository must register and invalidate tokens against a mock push server.
 * MockWebServer is created per test instance and shut down after each test, while the app backend
 * is shared by the whole class through the lanrovex.api property.
 */
package push

import android.app.NotificationManager
import app.flutter.bridge.BasePushService
import app.injection.AppGraph
import backend.Backend
import backend.SignedInApp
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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.DataRepository
import repository.DeletePushTokenContinuation
import ru.lordavel.lanrovex.messaging.AppMessagingService
import ru.rustore.sdk.gallero.rustore.services.RuStorePushService
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage

/** J69: the push token is registered and invalidated on the push server. */
@RunWith(RobolectricTestRunner::class)
class PushTokenRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    /**
     * Points the push API client at the mock server over plain HTTP, on its own host and port.
     */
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

    /** J69: the RuStore channel's new token reaches the app's push service and is registered at start; logging out deletes it. */
    @Test
    fun channelTokenIsRegisteredAtStart() {
        val app = RuntimeEnvironment.getApplication()
        // setupService creates the channel service, and onNewToken hands it the token as the
        // channel would.
        Robolectric.setupService(RuStorePushService::class.java).onNewToken("rustore-7")
        // The intent the channel service started is taken from the shadow application and run
        // through AppMessagingService, which must then hold the token.
        Robolectric.buildService(AppMessagingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertEquals("rustore-7", BasePushService.PushHelper.getToken())

        SignedInApp.start(backend, api, "+79990006901")
        // Logout's deletion succeeds only for a token the backend holds, and only once.
        val logout = { runCatching { runBlocking { DeletePushTokenContinuation(AppGraph.get(DataRepository::class.java))() } }.isSuccess }
        // idleUntil retries the deletion until the registration made at sign-in has reached the
        // backend.
        assertTrue(SignedInApp.idleUntil(logout))
        assertFalse(logout())
    }

    /**
     * J69: a universal push's notification is shown once however often it arrives, and the push
     * manager goes on with the next push.
     */
    @Test
    fun universalPushIsShownOnce() {
        val app = RuntimeEnvironment.getApplication()
        val channel = Robolectric.setupService(RuStorePushService::class.java)
        // The universal key carries the push id, and the notification key holds a JSON title and
        // body.
        fun push(id: String, title: String) = RemoteMessage(mapOf(UNIVERSAL to id, "notification-$KEY" to """{"title":"$title","body":"Откройте приложение"}"""))
        channel.onMessageReceived(push("u-1", "Напоминание"))
        // The same id u-1 arrives twice, yet it must lead to a single notification.
        channel.onMessageReceived(push("u-1", "Напоминание"))
        channel.onMessageReceived(push("u-2", "Результаты готовы"))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(SignedInApp.idleUntil { notifications.allNotifications.size == 2 })
        // The pause gives a late duplicate time to post before the titles are compared.
        Thread.sleep(300)
        // The titles are sorted because the order in which notifications are posted is not fixed.
        assertEquals(listOf("Напоминание", "Результаты готовы"), notifications.allNotifications.map { shadowOf(it).contentTitle.toString() }.sorted())
    }

    @Test
    fun registersThenDeletesTheToken() = runBlocking {
        // Replies are served in the order enqueued: first the registration answer with the token,
        // then the empty answer to the deletion.
        server.enqueue(MockResponse().setBody("""{"token":"push-42"}"""))
        server.enqueue(MockResponse().setBody("{}"))

        val token = repository.getNewPushToken("auth-1", ClientId("c-1", "vk"))
        assertEquals(PushToken("push-42"), token.getOrThrow())
        // takeRequest returns requests in arrival order, so this is the registration call.
        val register = server.takeRequest()
        assertEquals("/v1/projects/project-1/token:new", register.path)
        val body = JSONObject(register.body.readUtf8())
        assertEquals("auth-1", body.getString("auth_token"))
        assertEquals("c-1", body.getString("client_id"))

        assertTrue(repository.deletePushToken("push-42").isSuccess)
        // The second recorded request is the invalidation, which must carry the token returned
        // earlier.
        val delete = server.takeRequest()
        assertEquals("/v1/projects/project-1/token:invalidate", delete.path)
        assertEquals("push-42", JSONObject(delete.body.readUtf8()).getString("token"))
    }

    companion object {
        /**
         * Shared suffix of both data keys in a universal push message.
         */
        private const val KEY = "b8f2af3a-905e-4918-b6f3-5082ba7b3e8f"
        private const val UNIVERSAL = "universal-$KEY"
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
