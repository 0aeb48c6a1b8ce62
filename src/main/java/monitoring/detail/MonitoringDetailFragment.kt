package monitoring.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ble.ClientSdkHelper
import app.chat2.BackstackService
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.base.BaseFragment
import app.ui.base.LoadingHost
import app.ui.createComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import ru.lordavel.lanrovex.App

class MonitoringDetailFragment : BaseFragment(), LoadingHost {
    /**
     * Looked up lazily, first inside the submit callback. The cast throws if the service is
     * missing or of another type.
     */
    private val backstackService by lazy {
        ClientSdkHelper
            .getNavigatorBackstack(this)
            .lookupService(BackstackService::class.java.name) as BackstackService
    }
    private val navigator by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    private val loading = MutableStateFlow(false)
    override fun showLoading() {
        loading.value = true
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is read only on the first access to viewModel. That access must come after
     * onCreate assigns it, or the lateinit read throws.
     */
    private val viewModel: MonitoringDetailViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent =
            (App.getInstance().getApplicationComponent()) as AppComponent2
        // Assumes the application component is an AppComponent2; otherwise this cast throws.
        viewModelFactory = appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this, requireContext()).apply {
            setContent {
                val indicators = viewModel.indicators.collectAsState()
                val questions = viewModel.questions.collectAsState()
                val pageInfo = viewModel.pageInfo.collectAsState()
                val doneIndicator = viewModel.doneIndicator.collectAsState()
                val isLoading = loading.collectAsState()
                MonitoringScreen(
                    questions = questions.value,
                    pageInfo = pageInfo.value,
                    indicators = indicators.value,
                    remember { { loading.value = true } },
                    onClose = {
                        viewModel.closeHandler.onClose()
                        navigator.jumpToRoot()
                    },
                    onSubmit = {
                        viewModel.submit {
                            // The result is stored before navigating to root, so it is already set
                            // when the stack is popped.
                            backstackService.result.value = it
                            navigator.jumpToRoot()
                        }
                    },
                    viewModel::updateAnswer,
                    doneIndicator = doneIndicator.value,
                    onClearError = remember { { loading.value = false } },
                    loading = isLoading.value
                )
            }
        }
    }
}
