/*
 * Hosts the Compose update screen for an injected view model. onCreate takes the factory from the
 * app component, onCreateView renders UpdateScreen from five LiveData values, and onViewCreated
 * hands the view model the backstack and starts a load in its scope.
 */
package app.provider2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import app.injection.AppComponent
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import app.ui.createComposeView

class UpdateFragment : BaseFragment(0) {

    /**
     * Set in onCreate; the lazy viewModel delegate reads it on first access, so touching viewModel
     * before onCreate throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: UpdateViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = App.instance.appComponent as AppComponent
        viewModelFactory = appComponent.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        view.setContent {
            // observeAsState yields null until each LiveData emits, so the flags fall back to
            // false below and only the background shows before the first value.
            val isLoading by viewModel.isLoading.observeAsState()
            val isUpdateRequired by viewModel.isUpdateRequired.observeAsState()
            val minVersion by viewModel.minVersion.observeAsState()
            val latestVersion by viewModel.latestVersion.observeAsState()
            val updateUrl by viewModel.updateUrl.observeAsState()

            UpdateScreen(
                isLoading = isLoading ?: false,
                isUpdateRequired = isUpdateRequired ?: false,
                minVersion = minVersion,
                latestVersion = latestVersion,
                updateUrl = updateUrl
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val updateViewModel = viewModel
        val key = getKey<UpdateKey>()
        updateViewModel.backstack = backstack
        // Cancels a previous load before starting a new one.
        updateViewModel.fetchJob?.cancel()
        // The job runs in the view model's scope, so it outlives view recreation and ends with the
        // view model; keeping it lets the next onViewCreated cancel it.
        updateViewModel.fetchJob = updateViewModel.viewModelScope.launch {
            fetchMinAppVersion(updateViewModel)
        }
    }
}
