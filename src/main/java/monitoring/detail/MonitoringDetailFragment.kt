/*
 * Hosts the monitoring screen in Compose, feeding it from view model flows and from a local flag
 * that drives the close-confirmation dialog. The view model factory comes from the app component
 * in onCreate, which must run before the view model is first read during composition. Sending
 * answers hands the result to the back stack service, then jumps to the navigator's root.
 */
package monitoring.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.chat2.BackstackService
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.base.BaseFragment
import app.ui.createComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App

class MonitoringDetailFragment : BaseFragment() {
    private val backstackService by lazy {
        getNavigatorBackstack(this)
            .lookupService(BackstackService::class.java.name) as BackstackService
    }
    private val navigator by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    /**
     * True shows the close-confirmation dialog; the close click and showLoading set it, and the
     * dialog's cancel click clears it.
     */
    private val loading = MutableStateFlow(false)
    fun showLoading() {
        loading.value = true
    }

    /**
     * Set in onCreate; reading viewModel before then throws, because this property is still
     * uninitialized.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: MonitoringDetailViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent =
            App.instance.appComponent as AppComponent2
        viewModelFactory = appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this, requireContext()).apply {
            setContent {
                val answers = viewModel.measurementsFlow.collectAsState()
                val sending = viewModel.sendingState.collectAsState()
                // Unlike the other flows, this one needs a starting value here, so the list is
                // empty until the flow first emits.
                val indicators = viewModel.manualIndicatorsFlow.collectAsState(emptyList())
                val sendEnabled = viewModel.completionState.collectAsState()
                val showCloseDialog = loading.collectAsState()
                monitoringScreen(
                    patientAnswers = answers.value,
                    viewState = sending.value,
                    manualIndicators = indicators.value,
                    onCloseClick = remember { { loading.value = true } },
                    closeScreen = { navigator.jumpToRoot() },
                    onClickSend = {
                        viewModel.sendAnswers {
                            // The result is published before leaving, so anything that reads
                            // backstackService.result after the jump already sees it.
                            backstackService.result.value = it
                            navigator.jumpToRoot()
                        }
                    },
                    addAnswer = viewModel::saveMeasurement,
                    sendEnabled = sendEnabled.value,
                    closeDialogOnCancelClick = remember { { loading.value = false } },
                    showCloseDialog = showCloseDialog.value
                )
            }
        }
    }
}
