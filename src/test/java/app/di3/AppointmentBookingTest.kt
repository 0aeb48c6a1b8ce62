/*
 * The tests play the Dart side of the doctor's booking screen: they take the Flutter engine's
 * binary messenger from the screen's view model and send on it the messages Dart would send, or
 * register the handlers Dart would register. Each step is followed by idling the main looper,
 * since replies, fragments and dialogs appear only as queued tasks run. The first test books
 * through the method channel and through pigeon, the second checks a booking refused by age, and
 * the third rebuilds the activity under the approve dialog.
 */
package app.di3

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.booking.DoctorBookingDialog
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import app.model4.Clinic
import app.model4.Doctor
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity

/**
 * J21: the doctor's booking screen (a Flutter screen; the test plays its Dart side) asks for a day,
 * the user takes the doctor's free one, the slot goes to the backend and the success dialog opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentBookingTest {

    @Test
    fun bookedSlotReachesTheBackendAndOpensTheSuccessDialog() {
        val token = login("+79990005566")
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // Loading the profiles before the activity is built means activeProfile already has a
        // value when it is read further down.
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Replacing the history puts the main flow on top directly, whatever screen the app would
        // have opened first.
        Navigator.getBackstack(activity).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        idle()

        // The doctor card's "book" button pushes the key onto the sheet.
        val doctor = Doctor(id = "10", specializationId = "1", lastName = "Петров", forAdults = true,
            forChildren = false, clinicList = listOf(Clinic(id = "c1")))
        activity.bottomSheetBackstack.goTo(AppointmentDateFlutterKey(0, doctor))
        idle()
        val screen = find(activity.supportFragmentManager) { it is AppointmentDateFragment } as AppointmentDateFragment
        val messenger = screen.viewModel.myFlutterApp.flutterRouter.filesData.binaryMessenger()

        // Flutter asks for a day among the doctor's free ones; the user confirms the one shown.
        val slot = Instant.parse("2027-01-10T09:00:00Z").toEpochMilli()
        var day: Any? = null
        BasicMessageChannel<Any?>(messenger, AppointmentHostApi.PREFIX + "requestDate", StandardMessageCodec(), null)
            .send(listOf(0L, 0L, 0L, slot, listOf(slot))) { day = it }
        idle()
        // find searches nested fragment managers too, so the picker is found wherever it was
        // added.
        val picker = find(activity.supportFragmentManager) { it is SlotDatePickerDialog } as SlotDatePickerDialog
        (picker.dialog as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The reply carries the confirmed day as the same millisecond slot that was offered.
        assertEquals(listOf(slot), day)

        // Flutter books the slot through the app's method channel, which answers it.
        var answer: Any? = null
        // This channel takes the slot in seconds, hence slot / 1000, while the success dialog
        // reports it in milliseconds.
        MethodChannel(messenger, AppointmentHostApi.METHOD_CHANNEL).invokeMethod("createConsultation", mapOf(
            "fileUriList" to emptyList<String>(), "description" to "Болит горло", "communicationMethod" to 2,
            "time" to slot / 1000, "doctorId" to "10"), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            // An error stores its code, so a failed booking shows up as a mismatch in the check on
            // answer.
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
            override fun notImplemented() {}
        })
        assertEquals(slot, awaitSuccessDialog(activity).requireArguments().getLong("ARG_SLOT"))
        assertEquals(true, answer)

        // The pigeon path: the user confirms the slot Flutter asks about, and that slot is booked.
        val next = Instant.parse("2027-01-10T10:00:00Z").toEpochMilli()
        var opened: Any? = null
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openDoctorAppointmentCreate", StandardMessageCodec(), null)
            .setMessageHandler { message, reply -> opened = (message as List<*>)[0]; reply.reply(listOf(null)) }
        // Pushing the key again opens the screen, which sends this message with the doctor's id.
        activity.bottomSheetBackstack.goTo(AppointmentDateFlutterKey(0, doctor))
        idle()
        assertEquals("the booking screen opens on the doctor", "10", opened)
        var reply: Any? = null
        val patient = runBlocking { AppGraph.get(ProfileRepository::class.java).activeProfile().first()!!.profileId }
        BasicMessageChannel<Any?>(messenger, AppointmentHostApi.PREFIX + "createConsultation", StandardMessageCodec(), null)
            .send(listOf(next / 1000, patient, emptyList<String>(), 10L, "Кашель", "")) { reply = it }
        idle()
        // The pigeon booking opens the approve dialog; ShowDialogAction is run on it before the
        // second success dialog is awaited.
        ShowDialogAction(find(activity.supportFragmentManager) { it is AppointmentDateDialogFragment } as AppointmentDateDialogFragment).invoke()
        // Index 1 picks the second success dialog in the fragment list, the first coming from the
        // method-channel booking.
        assertEquals(next, awaitSuccessDialog(activity, 1).requireArguments().getLong("ARG_SLOT"))
        // Pigeon wraps the result in a list, so a successful booking replies with true inside one.
        assertEquals(listOf(true), reply)

        val list = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/consultation/list")
            .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }
        // The list text is passed as the failure message, so a missing slot shows what the backend
        // holds.
        assertTrue(list, list.contains("2027-01-10T09:00:00.000Z") && list.contains("2027-01-10T10:00:00.000Z"))

        // J63: Flutter's host API creates a consultation with the assistant doctor and gets its id; no slot is asked for.
        var created: Any? = null
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.createConsultation", StandardMessageCodec(), null)
            .send(listOf(1L, 5L, 1L, 10L, listOf("Болит горло"))) { created = it }
        val deadline = System.currentTimeMillis() + 10_000
        // This reply is awaited by polling, since no dialog marks its arrival.
        while (created == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        // A successful pigeon reply is a one-element list, here holding the new consultation's id
        // as a Long.
        assertTrue("$created", (created as List<*>).single() is Long)
    }

    @Test
    fun adultAtChildrensDoctorIsAnsweredOnce() {
        val activity = SignedInApp.start(backend, api, "+79990000001")
        val doctor = Doctor(id = "10", specializationId = "1", lastName = "Петров", forAdults = false,
            forChildren = true, clinicList = listOf(Clinic(id = "c1")))
        activity.bottomSheetBackstack.goTo(AppointmentDateFlutterKey(0, doctor))
        idle()
        val screen = find(activity.supportFragmentManager) { it is AppointmentDateFragment } as AppointmentDateFragment
        val replies = ArrayList<Any?>()
        val patient = runBlocking { AppGraph.get(ProfileRepository::class.java).activeProfile().first()!!.profileId }
        BasicMessageChannel<Any?>(screen.viewModel.myFlutterApp.flutterRouter.filesData.binaryMessenger(), AppointmentHostApi.PREFIX + "createConsultation",
            StandardMessageCodec(), null).send(listOf(Instant.parse("2027-01-10T11:00:00Z").epochSecond, patient, emptyList<String>(), 10L, "Кашель", "")) { replies += it }
        idle()
        ShowDialogAction(find(activity.supportFragmentManager) { it is AppointmentDateDialogFragment } as AppointmentDateDialogFragment).invoke()
        val deadline = System.currentTimeMillis() + 10_000
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        // The adult dialog answers the booking; the timeout a minute later must not answer it again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        // Exactly one reply arrives, the pigeon form of false.
        assertEquals(listOf(listOf(false)), replies)
    }

    /** The approve dialog on screen when the activity is rebuilt (rotation) does not crash it. */
    @Test
    fun approveDialogOnScreenOutlivesARebuiltActivity() {
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        // The answer callback and date live only in the constructor, so the instance the framework
        // restores after recreate has neither.
        AppointmentDateDialogFragment({}, Date()).show(controller.get().supportFragmentManager, "a")
        idle()
        controller.recreate()
        idle()
        // The restored dialog dismisses itself in onCreate, so after idling none is left in the
        // fragment tree.
        assertEquals(null, find(controller.get().supportFragmentManager) { it is AppointmentDateDialogFragment })
    }

    /**
     * Polls for up to ten seconds, idling between tries; index counts the success dialogs in
     * fragment-list order.
     */
    private fun awaitSuccessDialog(activity: AppActivity, index: Int = 0): DoctorBookingDialog {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            activity.supportFragmentManager.fragments.filterIsInstance<DoctorBookingDialog>().getOrNull(index)?.let { return it }
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("the success dialog opens")
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * This manager's own fragments are all checked before descending into each one's child manager
     * in turn.
     */
    private fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    // The SMS-code login on the stand-in; the app keeps the token in AuthStorage.
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    /**
     * One backend serves every test in the class; its address goes into the lanrovex.api system
     * property before any activity starts and is cleared after the last test.
     */
    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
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
