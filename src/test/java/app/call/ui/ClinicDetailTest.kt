package app.call.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.injection.AppGraph
import app.model4.Clinic
import app.ui.ChatViewState
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J22: the clinic card loads its clinic from the backend and shows its name, address and contacts. */
@RunWith(RobolectricTestRunner::class)
class ClinicDetailTest {

    private val compose = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun clinicFromTheBackendShowsOnItsCard() {
        AppGraph.get(AuthStorage::class.java).setAccessToken(login("+79990003344"))
        val viewModel = AppGraph.get(ClinicDetailViewModel::class.java)
        viewModel.key = ClinicDetailKey(null, Clinic(id = "c1"))
        viewModel.fetchClinic()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value == ChatViewState.Loading && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(ChatViewState.Content, viewModel.state.value)

        compose.setContent {
            CommercialClinicDetailContent(
                false, {}, {},
                viewModel.state.observeAsState().value ?: ChatViewState.Loading,
                viewModel::fetchClinic, { _, _ -> }, {},
                viewModel.clinic.observeAsState().value
            )
        }
        compose.onNodeWithText("Клиника «Здоровье»").assertExists()
        compose.onNodeWithText("Москва, ул. Лесная, 5").assertExists()
        compose.onNodeWithText("+74950000001").assertExists()
    }

    // The SMS-code login on the stand-in; the app keeps the token in AuthStorage.
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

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
