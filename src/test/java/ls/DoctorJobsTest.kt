package ls

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import app.model4.WorkPlace
import backend.Backend
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J20: the doctor's workplaces show with their organization and position. */
@RunWith(RobolectricTestRunner::class)
class DoctorJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun workplacesAreListed() {
        val activity = SignedInApp.start(backend, api, "+79990002001")
        activity.bottomSheetBackstack.goTo(DoctorJobsKey(listOf(
            WorkPlace(name = "Клиника «Здоровье»", jobTitle = "Кардиолог", id = "11-c1"),
            WorkPlace(name = "Городская больница № 1", jobTitle = "Терапевт", id = "11-h1"))))
        ShadowLooper.idleMainLooper()

        compose.onNodeWithText("Клиника «Здоровье»", substring = true).assertExists()
        compose.onNodeWithText("Кардиолог", substring = true).assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Городская больница № 1", substring = true))
    }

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
