/*
 * Loads the policy list on the IO dispatcher and publishes it as Compose state that the screen
 * observes, together with a loading, success or error state.
 */
package app.insurance.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model4.InsuranceDescriptionData
import app.ui.ChatViewState
import repository.DataRepository
import repository.PolicyListLoader
import httperror.HttpErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InsuranceViewModel(
    private val dataRepository: DataRepository,
    private val httpErrorHandler: HttpErrorHandler
) : ViewModel() {
    private var fetchJob: Job? = null

    val policiesState: MutableState<List<InsuranceDescriptionData>> = mutableStateOf(emptyList())

    val screenState: MutableState<ChatViewState> = mutableStateOf(ChatViewState.Loading)

    fun fetchPolices() {
        // Cancelling the previous job lets a repeated call, such as a retry, start over without an
        // older load still running.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                screenState.value = ChatViewState.Loading
                val result = withContext(Dispatchers.IO) {
                    PolicyListLoader(dataRepository).load()
                }
                // The list is stored before Success is set, so the new list is already in place
                // when the state turns to Success.
                policiesState.value = result
                screenState.value = ChatViewState.Success
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                // Failures keep the previous list, and the handler runs before the state turns to
                // Error.
                screenState.value = ChatViewState.Error
            }
        }
    }

    override fun onCleared() {
        fetchJob?.cancel()
    }
}
