/*
 * Submits the entered code with the phone number from screenKey. On success it stores both tokens,
 * records analytics and leaves the profile-data screen as the only history entry. A server error
 * logs a failed finish event and is handled by its code: 1 clears the input and marks the code
 * wrong, 3 opens the banned screen, 9999 forwards the message to the HTTP error handler, and other
 * codes show a connectivity toast.
 */
package app.auth2

import analytics.AnalyticsParam
import analytics2.AnalyticsEvent
import app.person.ProfileDataKey
import app.ui.ChatViewState
import com.zhuinden.simplestack.History
import ru.lordavel.lanrovex.R

suspend fun AuthCommercialConfirmViewModel.login(code: String) {
    try {
        loadingState.value = ChatViewState.Loading
        val phone = screenKey.phoneNumber
        // The result is destructured into success and error parts. If both are null, only the
        // final loading reset runs.
        dataRepository.login(code, phone).let { (successResponse, errorResponse) ->
            if (successResponse != null) {
                val data = successResponse.data
                loadingState.value = ChatViewState.Content
                incorrectCode.value = false
                authDataSource.setAccessToken(data.token)
                authDataSource.setRefreshToken(data.refreshToken)
                // This is called only after both tokens have been written to authDataSource.
                authRepository.updateTokenIfChanged()
                analyticsEventHelper.track(AnalyticsEvent.AUTHORIZATION)
                amplitudeEventHelper.logEvent(analytics.AnalyticsEvent.AUTH_PHONE_VALIDATED)
                amplitudeEventHelper.logEvent(
                    analytics.AnalyticsEvent.AUTH_FINISHED,
                    AnalyticsParam.RESULT to true
                )
                // Replacing the history instead of pushing a screen leaves no auth screens to go
                // back to.
                backstack.replaceHistory(
                    History.of(
                        ProfileDataKey(
                            isContinueAuth = true
                        )
                    )
                )
            } else if (errorResponse != null) {
                amplitudeEventHelper.logEvent(
                    analytics.AnalyticsEvent.AUTH_FINISHED,
                    AnalyticsParam.RESULT to false
                )
                when (errorResponse.code) {
                    1 -> {
                        codeInput.value = ""
                        incorrectCode.value = true
                    }
                    3 -> {
                        redirectToBannedScreen()
                    }
                    9999 -> {
                        httpErrorHandler.errorData.tryEmit(errorResponse.data?.message)
                    }
                    else -> {
                        toastDispatcher.show(
                            0,
                            application.getString(R.string.check_internet_connection)
                        )
                    }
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
        // incorrectCode ends true here, as in the code-1 branch, while success sets it false.
        incorrectCode.value = true
    }
}
