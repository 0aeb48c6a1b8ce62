/*
 * Drives doctor 11's card through the Compose test rule and checks the effects on the card's view
 * model and on the Backend. The test starts a signed-in app, seeds two reviews a day apart through
 * review and opens the card with openCard. It then walks the card's job list, the favourite
 * toggle, slot booking with its confirmation, and the feedback tab's search and sort. Each review
 * is seeded by creating a commercial consultation, closing it on the backend and posting feedback
 * while backend.now returns the chosen time. SignedInApp.idleUntil is the wait used after each
 * asynchronous step.
 */
package app.doctor.detail2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.consultation.detail.CreateConsultationDetailKey
import app.model4.OrderType
import backend.Backend
import backend.SignedInApp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.AppActivity

/** J18: the doctor's card loads; its favourite reaches the backend, booking takes the time tapped, and its feedback tab lists the reviews as searched, in the order picked. */
@RunWith(RobolectricTestRunner::class)
class DoctorProfileTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun favouriteFeedbackAndBookingWorkFromTheCard() {
        val activity = SignedInApp.start(backend, api, "+79990001801")
        // A second login with the same phone gives a token for the direct HTTP calls.
        val token = SignedInApp.login(backend, api, "+79990001801")
        // Back-dated by 86,400,000 ms, one day, so under the default order this review comes after
        // the one posted now.
        review(token, "Очень внимательный врач", System.currentTimeMillis() - 86_400_000)
        review(token, "Всё объяснила", System.currentTimeMillis())
        val viewModel = openCard(activity)
        compose.onNodeWithText("Смирнова Елена Викторовна").assertExists()
        // J20: the current workplace, then the earlier one, each once; J21: the clinic the booking takes.
        assertEquals(listOf("Клиника «Здоровье»", "Городская больница № 1"), viewModel.doctor.value!!.jobs.map { it.name })
        assertEquals("c1", viewModel.doctor.value!!.clinicList.first().id)
        // J24: the closest slot in seconds, as the booking sheet reads it.
        assertEquals(java.time.Instant.parse("2027-01-11T12:00:00Z").epochSecond, viewModel.doctor.value!!.closestSlot)

        // The favourite icon follows back and share in the card's top bar.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Смирнова Елена Викторовна"))))[2].performClick()
        // Waits for the favourite job to finish before refetching, so the reload reads what the
        // backend stored.
        SignedInApp.idleUntil { viewModel.favoriteJob?.isCompleted == true }
        // Clearing the doctor first lets the next wait tell the refetched value apart from the one
        // already shown.
        viewModel.doctor.value = null
        viewModel.fetchDoctor()
        assertTrue(SignedInApp.idleUntil { viewModel.doctor.value != null })
        assertTrue("the backend keeps the favorite", viewModel.isFavorite.value)

        // The card books a time of the doctor's schedule.
        val slot = Date(java.time.Instant.parse("2027-01-11T12:00:00Z").toEpochMilli())
        // Slot times are shown as HH:mm in the device's locale and time zone, so the text is
        // formatted the same way to find the node.
        compose.onNodeWithText(SimpleDateFormat("HH:mm", Locale.getDefault()).format(slot)).performScrollTo().performClick()
        compose.onNodeWithText("Записаться за 2500 ₽").performClick()
        // The booking form gets the slot in seconds: slot.time / 1000.
        assertEquals(slot.time / 1000, activity.bottomSheetBackstack.top<CreateConsultationDetailKey>().unixTime)
        // The form's date opens the confirmation with the slot's own date and time; "Да" books that slot.
        compose.onNodeWithText(SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(slot)).performClick()
        compose.onNodeWithText("Записаться на ${SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(slot)} в ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(slot)}?").assertExists()
        compose.onNodeWithText("Да").performClick()
        // Once the booking finishes, the sheet returns to the doctor's card.
        assertTrue(SignedInApp.idleUntil { activity.bottomSheetBackstack.top<Any>() is CommercialDoctorDetailScreenKey })
        val events = JSONObject(call(token, Request.Builder().url("$api/api/v3/consultation/list"))).getJSONArray("events")
        // The last event of the list is taken as the consultation just booked.
        assertEquals("2027-01-11T12:00:00.000Z", events.getJSONObject(events.length() - 1).getString("date_time"))

        compose.onNodeWithText("Отзывы").performScrollTo().performClick()
        // Exactly the two reviews seeded above are expected.
        assertTrue(SignedInApp.idleUntil { viewModel.filteredFeedback.value.size == 2 })
        // Newest first by default: the review posted now precedes the one back-dated by a day.
        assertEquals(listOf("Всё объяснила", "Очень внимательный врач"), viewModel.filteredFeedback.value.map { it.comment })
        // onNode demands a single match, so the search field must be the only text field under the
        // card. Typing filters the list down to the one matching comment.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("Смирнова Елена Викторовна")))).performTextInput("объяснила")
        assertTrue(SignedInApp.idleUntil { viewModel.filteredFeedback.value.map { it.comment } == listOf("Всё объяснила") })
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("Смирнова Елена Викторовна")))).performTextClearance()
        // performSemanticsAction calls the OnClick action directly, where performClick would
        // inject a touch.
        compose.onNodeWithText("Сначала новые").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The label can match more than one node once the order menu is open, so the first match
        // is clicked.
        compose.onAllNodes(hasText("Сначала старые")).onFirst().performClick()
        // Once the order switches, the older review comes first.
        assertTrue(SignedInApp.idleUntil { viewModel.filteredFeedback.value.firstOrNull()?.comment == "Очень внимательный врач" })
        assertEquals(OrderType.OLD, viewModel.feedbackSortOrder.value)
    }

    /** A finished consultation with doctor 11, reviewed by the patient at [time]. */
    private fun review(token: String, text: String, time: Long) {
        // Each review needs its own finished consultation with doctor 11. create returns the
        // requestId, and backend.close finishes the consultation before the feedback is posted.
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("TargetDoctor", "11").build()
        val id = JSONObject(call(token, Request.Builder().url("$api/api/v3/commercial/consultation/create").post(form))).getLong("requestId")
        backend.close(id, "Покой")
        // backend.now is swapped only around the feedback call, so the review is dated at the
        // given time, and it is restored right after.
        backend.now = { time }
        call(token, Request.Builder().url("$api/api/v3/feedback").post(JSONObject().put("consultation", id).put("description", text)
            .put("rate1", "Tactfull").toString().toRequestBody("application/json".toMediaType())))
        backend.now = System::currentTimeMillis
    }

    private fun call(token: String, request: Request.Builder): String =
        OkHttpClient().newCall(request.header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        /** Opens doctor 11's card on the sheet, as the doctor list does; returns its view model once the doctor is loaded. */
        fun openCard(activity: AppActivity): CommercialDoctorDetailViewModel {
            activity.bottomSheetBackstack.goTo(CommercialDoctorDetailScreenKey("11", null, null, "3"))
            // Waits for DoctorReviewFragment to exist anywhere under the activity's fragment tree
            // before asking it for a view model.
            SignedInApp.idleUntil { find(activity.supportFragmentManager) != null }
            // The view model is taken from the found fragment's ViewModelProvider with the app's
            // factory, so it is the same instance the fragment uses.
            val viewModel = ViewModelProvider(find(activity.supportFragmentManager)!!, App.instance.appComponent.viewModelFactory())[CommercialDoctorDetailViewModel::class.java]
            assertTrue(SignedInApp.idleUntil { viewModel.doctor.value != null })
            return viewModel
        }

        /**
         * Looks for DoctorReviewFragment depth-first through child fragment managers and returns
         * null when none is present.
         */
        private fun find(manager: FragmentManager): Fragment? =
            manager.fragments.firstOrNull { it is DoctorReviewFragment }
                ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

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
