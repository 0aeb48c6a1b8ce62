package app.doctor.detail2

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.consultation.detail.CreateConsultationDetailKey
import backend.Backend
import backend.SignedInApp
import java.time.Instant
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/** J18: the doctor's card loads from the backend, marking a favorite reaches it, and booking takes the closest slot. */
@RunWith(RobolectricTestRunner::class)
class DoctorProfileTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun cardLoadsFavoriteSticksAndBookingTakesTheClosestSlot() {
        val activity = SignedInApp.start(backend, api, "+79990001801")
        activity.bottomSheetBackstack.goTo(CommercialDoctorDetailScreenKey("11", null, null, "3"))
        SignedInApp.idleUntil { find(activity.supportFragmentManager) != null }
        val screen = find(activity.supportFragmentManager)!!
        val viewModel = ViewModelProvider(screen, App.instance.appComponent.viewModelFactory())[CommercialDoctorDetailViewModel::class.java]
        assertTrue(SignedInApp.idleUntil { viewModel.doctor.value != null })
        compose.onNodeWithText("Смирнова Елена Викторовна").assertExists()

        FavoriteClickFunction(viewModel)(true)
        SignedInApp.idleUntil { viewModel.favoriteJob?.isCompleted == true }
        viewModel.doctor.value = null
        viewModel.fetchDoctor()
        assertTrue(SignedInApp.idleUntil { viewModel.doctor.value != null })
        assertTrue("the backend keeps the favorite", viewModel.isFavorite.value)

        compose.onNodeWithText("Записаться").performClick()
        val booking = activity.bottomSheetBackstack.top<CreateConsultationDetailKey>()
        assertEquals(Instant.parse("2027-01-11T12:00:00Z").toEpochMilli(), booking.unixTime)
    }

    private fun find(manager: FragmentManager): Fragment? =
        manager.fragments.firstOrNull { it is DoctorReviewFragment }
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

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
