/*
 * Fetches the current call from the API. When the status is success, it publishes the call and its
 * payload and stores the call id on the view model. Any exception is only logged.
 */
package app.call

import app.log.Logger2
import ru.taltevik.janus.network.models.CallGeneralResponse

internal class GetCallInfoCoroutine(private val viewModel: VideoRoomViewModel) {
    suspend fun getCallInfo() {
        try {
            var dataRepository = viewModel.dataRepository
            var response: CallGeneralResponse = dataRepository.moshiApiService.getCall()
            var status = response.status
            var baseCallResponse = response.data
            // Any other status leaves the view model unchanged.
            if (status == "success") {
                viewModel.callLiveData.value = baseCallResponse
                viewModel.callInfoLiveData.value = baseCallResponse.payload
                viewModel.callId = baseCallResponse.callId
            }
        } catch (e: Exception) {
            Logger2.info("getCallInfo(), exception message = ${e.message}")
        }
    }
}
