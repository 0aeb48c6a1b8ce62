package app.socket

import app.injection.AppComponent2
import app.model3.ConsultationTypeData
import app.model3.EventType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App
import ru.taltevik.core.data.network.WebSocketArgumentResponse

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {

    private val client get() = (App.instance.appComponent as AppComponent2).webSocketClientFactoryProvider.get()

    /** J71: a consultation event from the socket reaches the consultation flow with its type. */
    @Test
    fun socketEventReachesItsFlow() = runBlocking {
        val client = client
        val received = async(start = CoroutineStart.UNDISPATCHED) { client.webSocketConsultationFlow.flow.first() }
        val event = WebSocketArgumentResponse(EventType.CONSULTATION_CREATED, null, Buffer().writeUtf8("{\"consultationId\":5}"))
        messageReceived(event, client)
        assertEquals(ConsultationTypeData(5, EventType.CONSULTATION_CREATED, null), received.await())
    }

    /** A malformed payload is dropped and its error goes to the socket log. */
    @Test
    fun malformedPayloadIsLogged() = runBlocking {
        val client = client
        val log = async(start = CoroutineStart.UNDISPATCHED) { client.webSocketRawFlow.flow.first() }
        val event = WebSocketArgumentResponse(EventType.CONSULTATION_CREATED, null, Buffer().writeUtf8("{\"consultationId\":"))
        messageReceived(event, client)
        assertTrue(log.await().isNotBlank())
    }
}
