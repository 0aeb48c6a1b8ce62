/*
 * The three tests share one ConsultationTestHost that the class starts once and stops after all of
 * them, so each test logs in on the same backend. Two push the booking form as a bottom-sheet key
 * and drive the view model its fragment holds; the third builds the state view model straight from
 * the app's factory. Each step waits through host.await for the data it needs before acting, and
 * results are checked against the backend's consultation list.
 */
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
 * A promo code typed on the form is sent with the price request and its price applies; an unknown one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PaidConsultationTest {

    @Test
    fun bookedSlotIsCreatedAndGoesToPayment() {
        val activity = host.login()
        // The key carries the slot in epoch seconds; the backend's list gives the same instant
        // back in ISO form with milliseconds.
        val slot = Instant.parse("2027-01-10T10:00:00Z").epochSecond
        val doctor = Doctor(id = "10", specializationId = "1", fullName = "Петров Олег", forAdults = true, forChildren = false)
        activity.bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, doctor, slot))
        // The fragment only exists after the sheet's navigation runs, so the test waits for it
        // before reading its view model.
        val screen = host.await("form") { host.find(activity.supportFragmentManager, CreateConsultationDetailFragment::class.java) }
        val form = screen.viewModel
        // takeIf turns an empty list into null, so the wait goes on until the agreements have
        // arrived; then each must have id 2.
        assertTrue(host.await("agreements") { form.getItems().value.takeIf { it.isNotEmpty() } }.all { it.id == 2L })
        host.await("payment options") { form.getPaymentOptions().value?.takeIf { it.isNotEmpty() } }

        form.onCommentChanged("Кашель неделю")
        form.onActionClick()
        // The payment key may land on the main backstack or on the sheet, so both histories are
        // searched.
        val payment = host.await("payment page") {
            (Navigator.getBackstack(activity).getHistory<Any>() + activity.bottomSheetBackstack.getHistory<Any>())
                .filterIsInstance<ConsultationPaymentKey>().firstOrNull()
        }
        val event = JSONObject(host.get("/api/v3/consultation/list")).getJSONArray("events").getJSONObject(0)
        val id = event.getJSONObject("payload").getString("id")
        // The payment URL is built from the backend's address and the new consultation's id, which
        // the test reads from the first event of the list.
        assertEquals("${host.api}/pay/$id", payment.paymentUrl)
        assertEquals("wait_pay", event.getJSONObject("payload").getString("status_code"))
        // The consultation itself reads as waiting for payment too (the chat then offers to pay).
        val data = app.injection.AppGraph.get(repository.DataRepository::class.java)
        assertEquals(1, kotlinx.coroutines.runBlocking { data.fetchConsultation(id.toLong()) }.status)
        assertEquals("2027-01-10T10:00:00.000Z", event.getString("date_time"))
    }

    @Test
    fun promoCodeIsSentAndApplied() {
        val activity = host.login()
        val doctor = Doctor(id = "10", specializationId = "1", fullName = "Петров Олег", forAdults = true, forChildren = false)
        activity.bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, doctor, Instant.parse("2027-01-10T10:00:00Z").epochSecond))
        val form = host.await("form") { host.find(activity.supportFragmentManager, CreateConsultationDetailFragment::class.java) }.viewModel
        host.await("payment options") { form.getPaymentOptions().value?.takeIf { it.isNotEmpty() } }

        form.onPromoCodeChanged("SPRING")
        form.onPromoCodeApplyClick()
        // takeIf drops EMPTY, so the wait ends only once the applied code has been answered.
        assertEquals(PromoCodeStatus.SUCCESS, host.await("promo code") { form.getPromoCodeState().value?.state?.takeIf { it != PromoCodeStatus.EMPTY } })
        assertEquals(listOf(1500L, 1200L), form.getBonusIds().value)
        // A second, unknown code is applied on the same form after the first one succeeded.
        form.onPromoCodeChanged("WINTER")
        form.onPromoCodeApplyClick()
        assertEquals(PromoCodeStatus.ERROR, host.await("refused code") { form.getPromoCodeState().value?.state?.takeIf { it != PromoCodeStatus.EMPTY } })
    }

    @Test
    fun stateFormBooksTheChosenDoctor() {
        // A build without payments backs the same form with the state view model.
        val activity = host.login()
        val doctor = Doctor(id = "10", specializationId = "1", fullName = "Петров Олег", forAdults = true, forChildren = false)
        // Created outside any fragment, so init below must hand it the key and the sheet backstack
        // itself.
        val form: CommercialConsultationDetailActions =
            ru.lordavel.lanrovex.App.instance.component.viewModelFactory().create(StateCreateConsultationDetailViewModel::class.java)
        form.init(CreateConsultationDetailKey(0, doctor, Instant.parse("2027-01-10T09:00:00Z").epochSecond), null,
            app.navigation.fragments.getBottomSheetBackstack(activity))
        form.onActionClick()
        // The first member of the price-change pair carries the booked doctor's id.
        assertEquals("10", host.await("created") { form.getPriceChanges().value }.first.id)
        assertTrue(host.get("/api/v3/consultation/list").contains("2027-01-10T09:00:00.000Z"))
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
