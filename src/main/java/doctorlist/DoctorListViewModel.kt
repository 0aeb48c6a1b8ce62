/*
 * Loads a region's doctors and narrows them by search criteria for the UI. fetchDoctors picks a
 * ClinicSource by a build flag, keeps the full result in allDoctors, and publishes it through
 * doctors and a loading, empty, content or error state in uiState. onApplyFilter later filters
 * allDoctors off the main thread and posts the result to filteredDoctors. key must be assigned
 * before fetchDoctors runs, and each new fetch or filter cancels the previous one of its kind.
 */
package doctorlist

import analytics.AmplitudeEventHelper
import analytics2.AnalyticsEventHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model4.Doctor
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import app.flutter.bridge.AppConstants
import app.flutter.bridge.TimeoutConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.BottomSheetBackstack
import repository.ClinicSource
import repository.CommercialRepository
import repository.StateRepositoryImpl
import ui.doctorfilter.ClinicSearchState
import ui.doctorfilter.PatientAgeGroup

class DoctorListViewModel(
    private val commercialRepository: CommercialRepository,
    private val stateRepository: StateRepositoryImpl,
    private val httpErrorHandler: HttpErrorHandler,
    private val analyticsEventHelper: AnalyticsEventHelper,
    val amplitudeEventHelper: AmplitudeEventHelper
) : ViewModel() {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so fetchDoctors
     * must not be called until key is set.
     */
    lateinit var key: DoctorListKey

    var backstack: BottomSheetBackstack? = null

    val uiState = MutableLiveData<ChatViewState>()

    val doctors = MutableLiveData<List<Doctor>>()

    /**
     * Holds the last fetched result, and onApplyFilter always starts from it rather than from the
     * previous filtered output, so criteria from separate calls never stack.
     */
    val allDoctors = mutableListOf<Doctor>()

    val filteredDoctors = MutableLiveData<List<Doctor>>()

    private var fetchJob: Job? = null
    private var filterJob: Job? = null
    override fun onCleared() {
        fetchJob?.cancel()
        filterJob?.cancel()
    }

    fun fetchDoctors() {
        // Cancelling the previous fetch first keeps a slower older request from overwriting state
        // set by the newer one.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // The timeout and the request race; whichever finishes first cancels the whole fetch.
            awaitAll(
                async {
                    delay(TimeoutConstants.timeoutMillis)
                    uiState.value = ChatViewState.Error
                    // fetchJob is the parent of both async blocks, so cancelling it also stops the
                    // request still in flight.
                    fetchJob?.cancel()
                },
                async {
                    try {
                        uiState.value = ChatViewState.Loading
                        val source: ClinicSource = if (AppConstants.IS_COMMERCIAL) {
                            commercialRepository
                        } else {
                            stateRepository
                        }
                        val doctorsList = source.fetchClinicsByRegion(key.id.orEmpty())

                        // An empty list is reported as Empty rather than Content.
                        val state = if (doctorsList.isEmpty()) {
                            ChatViewState.Empty
                        } else {
                            ChatViewState.Content
                        }
                        // The list is replaced, not appended to, so repeated fetches hold only the
                        // latest result.
                        allDoctors.clear()
                        allDoctors.addAll(doctorsList)
                        uiState.value = state
                        doctors.value = doctorsList
                    } catch (e: Exception) {
                        httpErrorHandler.handle(e)
                        uiState.value = ChatViewState.Error
                    }
                    // Cancelling the parent here stops the pending timeout delay, so it cannot
                    // later overwrite this result with Error.
                    fetchJob?.cancel()
                }
            )
        }
    }

    fun onApplyFilter(filterController: ClinicSearchState) {
        val query = filterController.searchQuery.value
        val speciality = filterController.selectedPatient.value
        val patient = filterController.selectedClinic.value
        val ageGroup = filterController.uiState.value
        // The filter values and a copy of allDoctors are taken on the calling thread before
        // switching to Dispatchers.Default, so a fetch that clears and refills allDoctors in the
        // meantime cannot change the list being filtered.
        val doctorsSnapshot = allDoctors.toList()
        // Cancelling the prior filter means only the result for the latest criteria reaches
        // filteredDoctors.
        filterJob?.cancel()
        filterJob = viewModelScope.launch {
            val filteredList = withContext(Dispatchers.Default) {
                // Each non-null criterion narrows the previous result, so criteria combine with
                // AND, and a null criterion is skipped. Example: with query "ann" and a
                // selectedPatient of id 3, a doctor named "Anna" passes only if one of her
                // specializations has id 3.
                var current: List<Doctor> = doctorsSnapshot
                if (query != null) {
                    current = current.filter {
                        it.fullName.contains(query, ignoreCase = true)
                    }
                }
                if (speciality != null) {
                    current = current.filter { doctor ->
                        doctor.specializationList.any {
                            it.id == speciality.id
                        }
                    }
                }
                if (patient != null) {
                    current = current.filter { doctor ->
                        doctor.clinicList.any {
                            it.id == patient.id
                        }
                    }
                }
                if (ageGroup != null) {
                    // Comparing with == true drops doctors whose flag is false or null; for
                    // example, with ADULT, a doctor whose forAdults is null is excluded.
                    current = when (ageGroup) {
                        PatientAgeGroup.ADULT -> {
                            current.filter {
                                it.forAdults == true
                            }
                        }
                        PatientAgeGroup.CHILDREN -> {
                            current.filter {
                                it.forChildren == true
                            }
                        }
                    }
                }
                current
            }
            // This runs after withContext returns, back on the scope's main dispatcher, so setting
            // value directly is allowed.
            filteredDoctors.value = filteredList
        }
    }
}
