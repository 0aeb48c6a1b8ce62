/*
 * Loads one clinic from the repository and exposes the load progress, the clinic and the tab
 * titles as observable values. fetchClinic moves state to Loading and then to Content. If the load
 * fails, it hands the exception to the error handler and sets Error. publishTabs builds the tab
 * titles from the clinic loaded last.
 */
package app.call.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model4.Clinic
import app.ui.ChatViewState
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.CommercialRepository

class ClinicDetailViewModel(
    private val commercialRepository: CommercialRepository,
    private val httpErrorHandler: HttpErrorHandler
): ViewModel() {

    /**
     * Must be set before fetchClinic runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var key: ClinicDetailKey
    lateinit var router: ClinicDetailRouter
    val state = MutableLiveData<ChatViewState>()
    val clinic = MutableLiveData<Clinic?>()
    val tabTitles = DutyStateHolder<Pair<Int, List<String>>>()

    private var fetchJob: Job? = null

    override fun onCleared() {
        fetchJob?.cancel()
    }

    fun fetchClinic() {
        // Cancelling the previous job stops an older, slower request from overwriting the state or
        // clinic of a newer one.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                state.value = ChatViewState.Loading
                clinic.value = withContext(Dispatchers.IO) {
                    commercialRepository.getClinic(key.clinic?.id.orEmpty())
                }
                state.value = ChatViewState.Content
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                state.value = ChatViewState.Error
            }
        }
    }

    // Emits the selected index together with the titles of all tabs of the loaded clinic.
    fun publishTabs(selectedIndex: Int) {
        // Nothing is emitted until a clinic with tabs is loaded. For example, index 1 with tabs
        // titled A and B emits (1, [A, B]).
        val tabs = clinic.value?.tabs ?: return
        tabTitles.value = selectedIndex to tabs.map { it.title }
    }
}
