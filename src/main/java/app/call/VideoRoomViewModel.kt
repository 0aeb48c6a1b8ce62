/*
 * Holds a video call screen's state: its injected API holder, call-info flow, socket client and
 * call router. It keeps Job handles for coroutines launched elsewhere and LiveData that carries
 * call data and one-shot events to the UI. Extension lambdas such as respondToCallCoroutine run
 * with this class as receiver and write into its LiveData.
 */
package app.call

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import apiholder.ApiServiceHolder
import websocket.WebSocketCallInfoFlow
import app.socket.WebSocketClient
import kotlinx.coroutines.Job
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.janus.network.models.CallRespondResponse
import ru.taltevik.janus.network.models.CallResponse

class VideoRoomViewModel(
    val dataRepository: ApiServiceHolder,
    val callInfoFlow: WebSocketCallInfoFlow,
    val webSocketClient: WebSocketClient,
    val callController: CallRouter
) : ViewModel() {

    /**
     * Each job is assigned by whoever launches it. onCleared cancels all six, so none outlives the
     * ViewModel.
     */
    var callInfoJob: Job? = null
    var respondJob: Job? = null
    var stopJob: Job? = null
    var webSocketJob: Job? = null
    var timerJob: Job? = null
    var ringingJob: Job? = null
    var callId: String? = null
    var callEnded: Boolean = false
    val callInfoLiveData = MutableLiveData<CallInfoPayload>()
    val callLiveData = MutableLiveData<CallResponse>()
    val callStartedEvent = MutableLiveData<Unit>()
    val callRespondResult = MutableLiveData<CallRespondResponse>()
    val callEndedEvent = MutableLiveData<Unit>()
    val cameraToggledEvent = MutableLiveData<Unit>()
    val muteEvent = MutableLiveData<Unit>()
    val speakerEvent = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()

    fun stopRinging() {
        // tryEmit never suspends; it returns false and drops the event when the flow cannot take
        // it at once.
        callController.events.tryEmit(CallEvent.STOP_RINGING_AND_VIBRATION)
    }

    override fun onCleared() {
        callInfoJob?.cancel()
        respondJob?.cancel()
        stopJob?.cancel()
        webSocketJob?.cancel()
        timerJob?.cancel()
        ringingJob?.cancel()
    }
}
