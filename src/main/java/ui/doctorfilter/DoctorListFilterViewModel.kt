/*
 * Loads the clinic list for the filter screen. On Apply it logs an analytics event and closes the
 * bottom sheet. initialize must run before onApplyClick, because it sets the lateinit bottom-sheet
 * backstack and shared ClinicSearchState, and it also starts the fetch. Fetched clinics go into a
 * LiveData that the fragment copies into the shared state.
 */
package ui.doctorfilter

import analytics.AmplitudeEventHelper
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.ClinicSource
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import app.ui.ChatViewState

internal class DoctorListFilterViewModel(
    private val repository: ClinicSource,
    private val httpErrorHandler: HttpErrorHandler,
    private val amplitudeEventHelper: AmplitudeEventHelper
) : ViewModel() {

    val state = MutableLiveData<ChatViewState>()
    val clinics = MutableLiveData<List<CommercialClinicResponse>>()

    private lateinit var bottomSheetBackstack: BottomSheetBackstack
    private lateinit var doctorFilterController: ClinicSearchState

    /**
     * Keeps the running fetch so that a new fetch or onCleared can cancel it.
     */
    private var fetchJob: Job? = null

    // key and backstack are accepted but not used
    fun initialize(
        key: DoctorListFilterKey,
        backstack: Backstack,
        bottomSheetBackstack: BottomSheetBackstack,
        doctorFilterController: ClinicSearchState
    ) {
        this.bottomSheetBackstack = bottomSheetBackstack
        this.doctorFilterController = doctorFilterController
        fetchClinics()
    }

    fun onApplyClick() {
        // Reads the criteria from the shared state at click time; any unset value is logged as
        // null.
        amplitudeEventHelper.logEvent(
                AnalyticsEvent.DOCTOR_LIST_START_FILTER_USAGE,
                AnalyticsParam.NAME to doctorFilterController.searchQuery.value,
                AnalyticsParam.SPECIALIZATION to
                        doctorFilterController.selectedPatient.value,
                AnalyticsParam.CLINIC to doctorFilterController.clinics.value,
                AnalyticsParam.SPECIFICATION to
                        doctorFilterController.uiState.value?.label
        )
        bottomSheetBackstack.goBack()
    }

    private fun fetchClinics() {
        // Cancelling the earlier job stops two fetches from racing to set clinics when initialize
        // runs again.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                state.value = ChatViewState.Loading
                clinics.value = repository.fetchClinics()
                state.value = ChatViewState.Content
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                state.value = ChatViewState.Content
            }
        }
    }

    override fun onCleared() {
        fetchJob?.cancel()
    }
}
