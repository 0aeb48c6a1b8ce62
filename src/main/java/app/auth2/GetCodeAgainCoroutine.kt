/*
 * Requests a new SMS code, showing the loading state during the call and resetting it to content
 * on both the normal and the exception path. Success restarts the countdown. Failure codes disable
 * resending, open the banned screen, forward the server message to the HTTP error handler, or show
 * a connectivity toast. A thrown exception becomes a toast built by the network error handler.
 */
package app.auth2

import app.model3.CallStatus
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R

suspend fun AuthCommercialConfirmViewModel.getCodeAgain(token: String, phone: String) {
    try {
        loadingState.value = ChatViewState.Loading
        val response = dataRepository.sendSmsCode(token, phone)
        if (response.status == CallStatus.SUCCESS) {
            startCodeTimer()
        } else {
            when (response.code) {
                2 -> {
                    canResendFlow.value = false
                }
                3 -> {
                    redirectToBannedScreen()
                }
                9999 -> {
                    httpErrorHandler.errorData.tryEmit(response.data?.message)
                }
                else -> {
                    toastDispatcher.show(
                        0,
                        application.getString(R.string.check_internet_connection)
                    )
                }
            }
        }
        loadingState.value = ChatViewState.Content
    } catch (e: Exception) {
        val errorMessage = networkErrorHandler.handle(e)
        toastDispatcher.show(
            0,
            errorMessage
        )
        loadingState.value = ChatViewState.Content
    }
}
