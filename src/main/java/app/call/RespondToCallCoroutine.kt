/*
 * Asks the API to respond to the call with this id. Only a "success" status publishes
 * response.data to callRespondResult. Exceptions are logged by message, not rethrown.
 */
package app.call

import app.log.Logger2

internal val respondToCallCoroutine: suspend VideoRoomViewModel.(String) -> Unit = { callId ->
    try {
        val response = dataRepository.moshiApiService.respondCall(callId = callId)
        if (response.status == "success") {
            callRespondResult.value = response.data
        }
    } catch (e: Exception) {
        Logger2.info("respondToCall(), exception message = ${e.message}")
    }
}
