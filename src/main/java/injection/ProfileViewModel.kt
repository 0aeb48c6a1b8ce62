/*
 * Holds profile screen state in Compose MutableState, LiveData and MutableStateFlow holders, each
 * created with its starting value. Every public property points at the same object as its private
 * counterpart. Only selectedPatientFeeling and searchQuery are typed as read-only LiveData, and
 * the rest expose the writable holder.
 */
package injection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.model4.Profile
import app.profile.repository.ProfileRepository
import analytics.AmplitudeEventHelper
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import repository.CommercialRepository
import repository.DataRepository
import repository.PreferencesHolder
import repository.StateRepositoryImpl

class ProfileViewModel(
    profileRepository: ProfileRepository,
    dataRepository: DataRepository,
    commercialRepository: CommercialRepository,
    stateRepository: StateRepositoryImpl,
    httpErrorHandler: HttpErrorHandler,
    callPermissionsDataSource: PreferencesHolder,
    val amplitudeEventHelper: AmplitudeEventHelper
) : BaseViewModel() {

    private val _unsupportedAppointmentsListCount: MutableState<Int?> = mutableStateOf(null)
    var unsupportedAppointmentsListCount = _unsupportedAppointmentsListCount

    var isPrivateConsultationAccessBlocked: MutableState<Boolean?> = mutableStateOf(null)

    private val _vaccinationCertificateFileLoadedStatus: MutableState<String?> = mutableStateOf(null)
    var vaccinationCertificateFileLoadedStatus = _vaccinationCertificateFileLoadedStatus

    private val _failResultError: MutableState<String?> = mutableStateOf(null)
    var failResultError = _failResultError

    /**
     * Created without a value, so observers get nothing until one is set, unlike searchQuery,
     * which starts as an empty string.
     */
    private val _selectedPatientFeeling: MutableLiveData<String?> = MutableLiveData()
    var selectedPatientFeeling: LiveData<String?> = _selectedPatientFeeling

    private val _profileFlow = MutableStateFlow<Profile?>(null)
    var profileFlow = _profileFlow

    /**
     * Starts true, so state reads as loading before any data arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    var isLoading = _isLoading

    private val _isRefreshing = MutableStateFlow(false)
    var isRefreshing = _isRefreshing

    private val _searchQuery: MutableLiveData<String> = MutableLiveData("")
    var searchQuery: LiveData<String> = _searchQuery

    /**
     * The empty body does not call the base class's onCleared, so no cleanup runs when the view
     * model is cleared.
     */
    override fun onCleared() {}
}
