/*
 * Holds the chat screen's state as LiveData and StateFlow fields that the fragment and the action
 * classes read and write, along with handles to the coroutines it starts. fetchConsultation loads
 * the consultation for key.consultationId into consultationLiveData and passes any exception to
 * networkErrorHandler. The lateinit key, backstack and controllers must be assigned before any
 * method that uses them runs. onCleared cancels the send and load jobs.
 */
package app.chat2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChatItem
import app.consultation.Consultation
import repository.CommercialRepository
import repository.DataRepository
import livedata.DutyStateHolder
import toast.ToastDispatcher
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import chat.repository.ChatFileUploader
import httperror.HttpErrorHandler
import app.profile.repository.ProfileRepository
import websocket.WebSocketConsultationFlow
import app.ui.ChatViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File

class ChatViewModel(
    internal val commercialRepository: CommercialRepository,
    private val dataRepository: DataRepository,
    internal val fileHelper: FileHelper,
    internal val networkErrorHandler: NetworkErrorHandler,
    internal val toastDispatcher: ToastDispatcher,
    internal val httpErrorHandler: HttpErrorHandler,
    internal val profileRepository: ProfileRepository,
    val chatRepository: ChatFileUploader,
    internal val webSocketConsultationFlow: WebSocketConsultationFlow
) : ViewModel() {
    val consultationLiveData = MutableLiveData<Consultation>()
    val messagesLiveData = MutableLiveData<List<ChatItem>>()
    val titleLiveData = MutableLiveData<String>()
    val isLoading = MutableLiveData(false)
    val screenState = MutableLiveData<Boolean>()
    val viewStateLiveData = MutableLiveData<ChatViewState>()
    val fileRequests = DutyStateHolder<Pair<File, String>>()
    /**
     * Set to false by ClearErrorAction and DismissErrorAction when the user dismisses the sending
     * dialog.
     */
    val sendingState = MutableStateFlow(false)
    /**
     * Must be assigned before fetchConsultation, which reads consultationId from it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var key: ChatScreenKey
    /** Navigation of the screen, set by ConsultationFragment before any action runs. */
    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    lateinit var consultationListController: BackstackService
    internal var fetchJob: Job? = null
    internal var cancelJob: Job? = null
    private var sendJob: Job? = null
    private var loadJob: Job? = null
    private var reconnectJob: Job? = null

    override fun onCleared() {
        sendJob?.cancel()
        loadJob?.cancel()
    }

    fun fetchConsultation() {
        // Cancels any fetch still running so that a slower, older response cannot overwrite the
        // result of this newer request.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                val response = dataRepository.fetchConsultation(key.consultationId)
                // viewModelScope runs on the main dispatcher, so assigning value directly, rather
                // than using postValue, is allowed here.
                consultationLiveData.value = response
            } catch (ex: Exception) {
                networkErrorHandler.handle(ex)
            }
        }
    }
}
