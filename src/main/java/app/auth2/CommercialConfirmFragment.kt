/*
 * Hosts the code-confirmation screen as a Compose view inside a fragment and connects it to
 * AuthCommercialConfirmViewModel. onCreate installs the factory that the lazy viewModel delegate
 * needs, and onCreateView sets the composable content. onViewCreated gives the view model its
 * screen key, both backstacks and the initial resend flag, then starts the timer.
 * ConfirmScreenContent observes the view model's LiveData and flow and passes their values down to
 * ConfirmScreen, together with handler objects that hold the fragment or the view model.
 */
package app.auth2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.base.BaseFragment
import com.zhuinden.simplestack.navigator.Navigator
import ru.lordavel.lanrovex.App
import app.ui.ChatViewState
import app.ui.createComposeView

internal class CommercialConfirmFragment : BaseFragment(0) {

    /**
     * Resolved on first use, because requireContext only works once the fragment is attached.
     */
    private val bottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: AuthCommercialConfirmViewModel by viewModels(
        factoryProducer = {
            viewModelFactory
        }
    )

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before viewModel is first read.
        viewModelFactory = (App.instance.appComponent as AppComponent2).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Read once and captured by the composition, so the phone number shown comes from the key,
        // not from the view model.
        val key = screenKey<AuthCommercialConfirmScreenKey>()
        view.setContent {
            ConfirmScreenContent(
                fragment = this,
                key = key
            )
        }
        return view
    }

    @Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = viewModel
        val key = screenKey<AuthCommercialConfirmScreenKey>()
        val backstack = Navigator.getBackstack(requireContext())
        val secondaryBackstack = bottomSheetBackstack
        // These must be set before any handler runs, because ConsentClickHandler reads
        // bottomSheetBackstack from the view model.
        model.screenKey = key
        model.backstack = backstack
        model.bottomSheetBackstack = secondaryBackstack
        // Seeds the resend flag from the key before the timer starts; the composable reads it back
        // through canResendFlow.
        model.canResendFlow.value = key.valid
        model.startCodeTimer()
    }
}

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
@Composable
private fun ConfirmScreenContent(
    fragment: CommercialConfirmFragment,
    key: AuthCommercialConfirmScreenKey
) {
    val viewModel = fragment.viewModel
    // This stays null until the first emission, so it falls back to ChatViewState.Default at the call
    // site.
    val loadingState by viewModel.loadingState.observeAsState()
    // These defaults show until each LiveData emits: for example, the code starts empty, the timer
    // reads 01:00, and both flags are false.
    val code by viewModel.codeInput.observeAsState("")
    val timer by viewModel.timerText.observeAsState("01:00")
    val incorrectCode by viewModel.incorrectCode.observeAsState(false)
    val getCodeAgainAllowed by viewModel.isTimerExpired.observeAsState(false)
    val canResend by viewModel.canResendFlow.collectAsState()

    // Handlers are built on every recomposition, and each one holds only the fragment or the view
    // model, never a copied value.
    ConfirmScreen(
        uiState = loadingState ?: ChatViewState.Default,
        phoneNumber = key.phoneNumber,
        valid = canResend,
        onResendClick = GetCodeAgainAction(fragment),
        onLoginClick = LoginAction(fragment),
        code = code,
        timer = timer,
        onCodeChanged = CodeChangeHandler(fragment),
        incorrectCode = incorrectCode,
        codeAgainAllowed = getCodeAgainAllowed,
        onConsentClick = ConsentClickHandler(viewModel)
    )
}
