/*
 * Holds the state of the duty-appointment screen. viewState starts at Loading and queues starts
 * empty, and FetchDutyQueuesCoroutine writes both while reading repository, networkErrorHandler
 * and application. fetchJob holds the running load so that onCleared can cancel it.
 */
package lanlenor

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.helper.NetworkErrorHandler
import app.model4.Specialization
import app.ui.ChatViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import repository.ClinicSource
import app.navigation.BottomSheetBackstack
import analytics.AmplitudeEventHelper
import app.ui.ChatViewState.Loading
import app.ui.createDropOldestFlow

class LanleNorInfoViewModel(
    val application: Application,
    val resources: Resources,
    val repository: ClinicSource,
    val networkErrorHandler: NetworkErrorHandler,
    val amplitudeEventHelper: AmplitudeEventHelper
) : ViewModel() {
    /**
     * This must be assigned before it is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    var fetchJob: Job? = null
    val viewState = MutableStateFlow<ChatViewState>(Loading)
    val queues = MutableStateFlow<List<Specialization>>(emptyList())
    val effects = createDropOldestFlow<String>()

    override fun onCleared() {
        // The null-safe call makes this a no-op when no load was ever started.
        fetchJob?.cancel()
    }
}
