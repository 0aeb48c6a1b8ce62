package app.consultation.detail

import app.consultation.ConsultationTestHost
import app.model4.Doctor
import com.zhuinden.simplestack.navigator.Navigator
import consultation.ConsultationPaymentKey
import java.time.Instant
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J24: booking a doctor's slot (as the doctor card pushes it) loads the agreements and the price, creates the paid
 * consultation and opens its payment page; the consultation stays unpaid until the billing side says otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class PaidConsultationTest {

    @Test
    fun bookedSlotIsCreatedAndGoesToPayment() {
        val activity = host.login()
        val slot = Instant.parse("2027-01-10T10:00:00Z").epochSecond
        val doctor = Doctor(id = "10", specializationId = "1", fullName = "Петров Олег", forAdults = true, forChildren = false)
        activity.bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, doctor, slot))
        val screen = host.await("form") { host.find(activity.supportFragmentManager, CreateConsultationDetailFragment::class.java) }
        val form = screen.viewModel
        assertTrue(host.await("agreements") { form.getItems().value.takeIf { it.isNotEmpty() } }.all { it.id == 2L })
        host.await("payment options") { form.getPaymentOptions().value?.takeIf { it.isNotEmpty() } }

        form.onCommentChanged("Кашель неделю")
        form.onActionClick()
        val payment = host.await("payment page") {
            (Navigator.getBackstack(activity).getHistory<Any>() + activity.bottomSheetBackstack.getHistory<Any>())
                .filterIsInstance<ConsultationPaymentKey>().firstOrNull()
        }
        val event = JSONObject(host.get("/api/v3/consultation/list")).getJSONArray("events").getJSONObject(0)
        val id = event.getJSONObject("payload").getString("id")
        assertEquals("${host.api}/pay/$id", payment.paymentUrl)
        assertEquals("unpaid", event.getJSONObject("payload").getString("status_code"))
        assertEquals("2027-01-10T10:00:00.000Z", event.getString("date_time"))
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
