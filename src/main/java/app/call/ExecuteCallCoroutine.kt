/*
 * Asks the API to execute a call of the given type. On a success status it publishes the returned
 * call and its payload and records the call id on the view model.
 */
package app.call

import app.data.CallType
import app.log.Logger2
import ru.taltevik.janus.network.models.ExecuteCallRequest

public class ExecuteCallCoroutine(private val callId: Long, private val callType: CallType, private val viewModel: VideoRoomViewModel) {
    suspend fun execute() {
        try {
            // The call type is sent as its enum ordinal, so reordering CallType changes the value
            // sent.
            var request = ExecuteCallRequest(callId, callType.ordinal)
            var dataRepository = viewModel.dataRepository
            var response = dataRepository.moshiApiService.executeCall(request)
            var status = response.status
            var baseCallResponse = response.data
            if (status == "success") {
                viewModel.callLiveData.value = baseCallResponse
                viewModel.callInfoLiveData.value = baseCallResponse.payload
                viewModel.callId = baseCallResponse.callId
            }
        } catch (e: Exception) {
            viewModel.callStartedEvent.value = Unit
            Logger2.info("executeCall(), exception message = ${e.message}")
        }
    }
}
