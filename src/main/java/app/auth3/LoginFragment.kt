/*
 * The view model comes from the app component's factory. Its email, password and UI state flows
 * drive the Compose LoginScreen, and edits are written straight back into those flows, so the view
 * model always holds the current input. Submit calls viewModel.login, and onViewCreated hands the
 * view model the root back stack.
 */
package app.auth3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDutyFragment
import app.injection.AppComponent2
import app.ui.createComposeView
import com.zhuinden.simplestack.navigator.Navigator
import ru.lordavel.lanrovex.App

/**
 * Login with login and password (AuthKey): LoginScreen over LoginViewModel.
 */
class LoginFragment : BaseDutyFragment(0) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    internal val viewModel: LoginViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the first read of viewModel in onCreateView, because the lazy
        // delegate calls the factory lambda at that point. An unset factory throws
        // UninitializedPropertyAccessException, and a component that is not an AppComponent2
        // throws ClassCastException here.
        viewModelFactory = (App.instance.appComponent as AppComponent2).viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        view.setContent {
            val login by viewModel.emailFlow.collectAsState()
            val password by viewModel.passwordFlow.collectAsState()
            val state by viewModel.uiStateFlow.collectAsState()
            LoginScreen(
                onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                login = login,
                onLoginChanged = { viewModel.emailFlow.value = it },
                password = password,
                onPasswordChanged = { viewModel.passwordFlow.value = it },
                state = state,
                onSubmit = viewModel::login,
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This repeats on each view creation, so a view model kept across a configuration change
        // gets the current activity's back stack.
        viewModel.rootBackStack = Navigator.getBackstack(requireContext())
    }
}
