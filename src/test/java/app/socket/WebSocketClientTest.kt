/*
 * Tests the app's web socket client against a local backend started with its default settings. Two
 * tests sign in through SignedInApp and watch AppActivity's webSocketClient. One collects referral
 * events while the backend adds a referral; the other recreates the activity and waits for the
 * same client's socket to open again. The third needs no activity: it feeds messageReceived a
 * broken payload and waits for a line on the client's raw flow.
 */
package app.socket

import androidx.lifecycle.lifecycleScope
import app.consultation.ReferralType
import app.injection.AppComponent2
import app.model3.EventType
import backend.Backend
import backend.SignedInApp
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App
import ru.taltevik.core.data.network.WebSocketArgumentResponse
import ru.taltevik.core.data.network.WebSocketReferralData

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {

    /**
     * A getter, so every read asks the provider again; malformedPayloadIsLogged copies it into a
     * local so the flow it watches and the client it feeds are one object.
     */
    private val client get() = (App.instance.appComponent as AppComponent2).webSocketClientFactoryProvider.get()

    /** J71: signed in, the app's socket connects over wss from its start; the server's event reaches its flow. */
    @Test
    fun socketEventReachesItsFlow() {
        val activity = SignedInApp.start(backend, api, "+79990007101")
        val received = ArrayList<WebSocketReferralData>()
        // Collecting starts before the socket opens so no event is lost, and it runs in the
        // activity's scope.
        activity.lifecycleScope.launch { activity.webSocketClient.webSocketReferralFlow.flow.collect { received += it } }
        assertTrue(SignedInApp.idleUntil { activity.webSocketClient.socket?.isOpen == true })
        // The referral is added only once the socket is open, so its push reaches a connected
        // client.
        val id = backend.addReferral(1, "3", "Аторвастатин")
        assertTrue(SignedInApp.idleUntil { received.isNotEmpty() })
        // single() also fails if more than one event arrived.
        assertEquals(WebSocketReferralData(id, ReferralType.MEDICINE_REFERRAL), received.single())
    }

    /** J71: after the activity is destroyed (a rotation), the next one connects the app's socket again. */
    @Test
    fun socketReconnectsAfterTheActivityIsRecreated() {
        val activity = SignedInApp.start(backend, api, "+79990007102")
        val socket = activity.webSocketClient
        assertTrue(SignedInApp.idleUntil { socket.socket?.isOpen == true })
        activity.recreate()
        // Both must hold together: another activity is current, and the client kept from the first
        // activity has an open socket again.
        assertTrue(SignedInApp.idleUntil { App.instance.currentActivity !== activity && socket.socket?.isOpen == true })
    }

    /** A malformed payload is dropped and its error goes to the socket log. */
    @Test
    fun malformedPayloadIsLogged() = runBlocking {
        val client = client
        // UNDISPATCHED runs the body up to its first suspension at once, so the collector is
        // subscribed before the message is sent.
        val log = async(start = CoroutineStart.UNDISPATCHED) { client.webSocketRawFlow.flow.first() }
        // The JSON stops right after a key, so parsing the payload fails.
        val event = WebSocketArgumentResponse(EventType.CONSULTATION_CREATED, null, Buffer().writeUtf8("{\"consultationId\":"))
        messageReceived(event, client)
        assertTrue(log.await().isNotBlank())
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start()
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
