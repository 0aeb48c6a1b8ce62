/*
 * Loads agreements from the repository and exposes them, together with a ChatViewState, as
 * LiveData for the list screen. fetchData moves the state from Loading to Content, Empty or Error,
 * and starting a new fetch cancels the one in progress.
 */
package documents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import httperror.HttpErrorHandler

import repository.DataRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.lordavel.lanrovex.data.network.AgreementResponse

import app.ui.ChatViewState

class DocumentListViewModel(
    dataRepository: DataRepository,
    httpErrorHandler: HttpErrorHandler,
) : ViewModel() {
    private val errorHandler = httpErrorHandler
    private val repository = dataRepository

    private val _viewState = MutableLiveData<ChatViewState>()
    val viewState: MutableLiveData<ChatViewState> = _viewState

    private val _documents = MutableLiveData<List<AgreementResponse>>()
    val documents: MutableLiveData<List<AgreementResponse>> = _documents

    private var fetchJob: Job? = null

    override fun onCleared() {
        fetchJob?.cancel()
    }

    fun fetchData() {
        // Cancelling the previous job keeps a slower, earlier request from overwriting the latest
        // result.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                _viewState.setValue(ChatViewState.Loading)
                val documentsData = repository.getDocuments()
                val resultState: ChatViewState =
                    if (documentsData.isEmpty()) ChatViewState.Empty else ChatViewState.Content
                // The list is published before the state, so an observer reacting to Content
                // already finds the data.
                _documents.setValue(documentsData)
                _viewState.setValue(resultState)
            } catch (e: Exception) {
                errorHandler.handle(e)
                _viewState.setValue(ChatViewState.Error)
            }
        }
    }
}
