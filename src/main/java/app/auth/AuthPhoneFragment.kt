/*
 * Shows the phone entry screen as Compose UI driven by AuthCommercialViewModel. onCreateView
 * collects the view model's screen state, phone number and error flows into AuthScreen and turns
 * user callbacks into view model updates. onViewCreated gives the view model the router and the
 * bottom sheet backstack, and applies the screen key's starting values only once. On continue, the
 * number gets a leading plus and is hashed, and both forms go to authorize in a job that replaces
 * any running one.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import app.crypto.hashString
import app.injection.AppComponent2
import app.log.Logger2
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.createComposeView
import com.zhuinden.simplestack.navigator.Navigator
import fendevex.FendeVexKey
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import java.security.NoSuchAlgorithmException

class AuthPhoneFragment : BaseDutyFragment(0) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val bottomSheetBackstack by lazy { getBottomSheetBackstack(requireContext()) }

    /**
     * The factory is only assigned in onCreate, and the delegate reads it on first access, so
     * viewModel must not be touched before onCreate.
     */
    val viewModel: AuthCommercialViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Зависимости берутся напрямую из компонента приложения
        val component = App.instance.component as AppComponent2
        viewModelFactory = component.viewModelFactory()
        component.endpointManagerProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(requireContext())
        view.setContent {
            val state = viewModel.screenState.collectAsState()
            val phoneNumber = viewModel.phoneNumber.collectAsState()
            val error = viewModel.error.collectAsState()
            AuthScreen(
                state.value,
                phoneNumber.value,
                { value ->
                    val authViewModel = viewModel
                    authViewModel.phoneNumber.value = value
                    // Each edit resets the error to defaultError, which replaces any error that
                    // came from the screen key.
                    authViewModel.error.value = authViewModel.defaultError
                },
                error.value,
                { router().goTo(FendeVexKey(3, false)) },
                onContinueClick@{
                    val authViewModel = viewModel
                    // The stored number has no plus sign, so one is added back before hashing. For
                    // example, 79991234567 becomes +79991234567.
                    val phone = "+" + authViewModel.phoneNumber.value
                    val hashedPhone = try {
                        hashString(phone)
                    } catch (e: NoSuchAlgorithmException) {
                        // If the hashing algorithm is unavailable, the error is logged and no
                        // authorization starts.
                        Logger2.error(e)
                        return@onContinueClick
                    }
                    // Cancelling the previous job leaves only one authorize call running after
                    // repeated taps.
                    authViewModel.authJob?.cancel(null)
                    // The job runs in viewModelScope, so it is not tied to this view and is
                    // cancelled together with the view model.
                    authViewModel.authJob = authViewModel.viewModelScope.launch {
                        authViewModel.authorize(hashedPhone, phone)
                    }
                },
                viewModel::onConsentClick,
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val authViewModel = viewModel
        val key = getKey<AuthCommercialScreenKey>()
        val router = router()
        val backstack = bottomSheetBackstack
        // These are set again on every view creation, so the view model holds the backstacks
        // looked up from the current context.
        authViewModel.router = router
        authViewModel.bottomSheetBackstack = backstack
        authViewModel.analytics.logEvent(AnalyticsEvent.AUTH_PHONE_STARTED)
        // Номер хранится без "+", по умолчанию подставляется код страны
        if (!authViewModel.initialStateApplied) {
            authViewModel.initialStateApplied = true
            authViewModel.phoneNumber.value = key.phoneNumber?.replace("+", "") ?: "7"
            authViewModel.error.value = key.error ?: authViewModel.defaultError
        }
    }

    /** The main backstack, the one AppActivity installed. */
    private fun router() = Navigator.getBackstack(requireContext())
}
