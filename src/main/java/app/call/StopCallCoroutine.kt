/*
 * Sends the API stop request for the given call id, running on the view model. Any exception is
 * logged by message and not rethrown.
 */
package app.call

import app.log.Logger2

internal val stopCallCoroutine: suspend VideoRoomViewModel.(String) -> Unit = { callId ->
    try {
        val response = dataRepository.moshiApiService.stopCall(callId = callId)
        if (response.status == "success") {
        }
    } catch (e: Exception) {
        Logger2.info("stopCall(), exception message = ${e.message}")
    }
}
