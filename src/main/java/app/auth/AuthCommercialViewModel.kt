package app.auth

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.CommercialConfirmScreenKey
import app.helper.NetworkErrorHandler
import httperror.HttpErrorHandler
import app.model3.CallStatus
import app.ui.ChatViewState
import common.ToastDispatcher
import analytics.AmplitudeEventHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.BottomSheetBackstack
import repository.DataRepository
import ru.lordavel.lanrovex.R

class AuthCommercialViewModel(
  application: Application,
  private val resources: Resources,
  private val dataRepository: DataRepository,
  private val networkErrorHandler: NetworkErrorHandler,
  private val httpErrorHandler: HttpErrorHandler,
  private val toastDispatcher: ToastDispatcher,
  private val amplitudeEventHelper: AmplitudeEventHelper
) : ViewModel() {

  private val application: Application = application

  private val initialDialog = AuthCommercialError(
    title = "",
    description = "",
    show = false
  )

  val phoneNumber = MutableStateFlow("7")
  val uiState = MutableStateFlow<ChatViewState>(ChatViewState.Content)
  val dialogState = MutableStateFlow(initialDialog)
  private var sendSmsJob: Job? = null
  lateinit var backstack: BottomSheetBackstack
  lateinit var bottomSheetBackstack: BottomSheetBackstack

  /**
   * Runs in viewModelScope, so the request is cancelled with the view model. backstack must be
   * assigned before any navigating result arrives.
   */
  fun sendSmsCode(registerType: String, phone: String) = viewModelScope.launch {
    try {
      uiState.value = ChatViewState.Loading

      val result = dataRepository.sendSmsCode(registerType, phone)
      result.let {
        when (it.status) {
          CallStatus.SUCCESS -> {
            backstack.push(CommercialConfirmScreenKey(phone, true))
          }
          else -> {
            // A non-success status is routed by code: 1 and 2 both open the confirm screen and
            // differ only in its second flag.
            when (it.code) {
              1 -> {
                backstack.push(CommercialConfirmScreenKey(phone, true))
              }
              2 -> {
                backstack.push(
                  CommercialConfirmScreenKey(
                    phone,
                    false
                  )
                )
              }
              3 -> {
                dialogState.value = AuthCommercialError(
                  title = resources.getString(R.string.auth_commercial_error_banned_title),
                  description = resources.getString(R.string.auth_commercial_error_banned_description),
                  show = true
                )
              }
              // Forwards the server message to the shared HTTP error stream.
              9999 -> {
                httpErrorHandler.errorData.tryEmit(it.data?.message)
              }
              else -> {
                // Every other code is reported as a connectivity problem.
                toastDispatcher.show(
                  0,
                  application.getString(R.string.check_internet_connection)
                )
              }
            }
          }
        }
        // Loading is reset after every non-throwing branch, including ones that navigate away.
        uiState.value = ChatViewState.Content
      }
    } catch (e: Exception) {
      // Any exception from the request ends here and becomes a toast.
      val message = networkErrorHandler.handle(e)
      toastDispatcher.show(0, message)
      uiState.value = ChatViewState.Content
    }
  }

  override fun onCleared() {
    sendSmsJob?.cancel()
  }
}
