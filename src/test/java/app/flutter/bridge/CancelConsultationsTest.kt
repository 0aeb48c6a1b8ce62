package app.flutter.bridge

import app.consultation.ConsultationTestHost
import io.flutter.plugin.common.BasicMessageChannel
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J31: the Flutter consultations list (events engine; the test plays its Dart side) cancels a consultation and hears how it went. */
@RunWith(RobolectricTestRunner::class)
class CancelConsultationsTest {

    @Test
    fun flutterCancelsAConsultation() {
        host.login()
        val id = host.dutyConsultation()
        val messenger = EngineGroupHolder.instance.eventsData.engine.dartExecutor
        fun cancel(): List<*> {
            var answer: Any? = null
            BasicMessageChannel<Any?>(messenger, ConsultationsHostApi.CANCEL_CHANNEL, FlutterHostApi.codec, null)
                .send(listOf(listOf(id.toString()))) { answer = it }
            assertEquals("the handler returns before the network call, so the main thread is not held", null, answer)
            return host.await("answer") { answer as List<*>? }
        }
        assertEquals(listOf(null), cancel())
        // Dart is answered once the cancel has run...
        assertEquals("canceled", JSONObject(host.get("/api/v3/consultation/list")).getJSONArray("events").getJSONObject(0)
            .getJSONObject("payload").getString("status_code"))
        // ...and a cancel the backend refuses (already canceled) reaches Dart as an error.
        assertEquals(3, cancel().size)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
