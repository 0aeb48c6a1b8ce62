/*
 * Sends an SMS code request for a phone number and turns the reply into navigation, an error
 * banner, an HTTP error event or a toast. authorize moves screenState to Loading, calls the
 * repository, branches on status and then on code, and returns screenState to Content.
 * screenState, error and phoneNumber are flows that the UI reads. router has to be set before
 * authorize runs, because every navigating branch reads that lateinit property.
 */
package app.auth

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Intent
import android.net.Uri
import app.auth2.AuthCommercialConfirmScreenKey
import app.helper.NetworkErrorHandler
import httperror.HttpErrorHandler
import app.model3.CallStatus
import app.ui.ChatViewState
import toast.ToastDispatcher
import analytics.AmplitudeEventHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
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

  /**
   * A hidden banner with empty texts. It seeds error, so nothing shows until a code-3 reply
   * replaces it.
   */
  val defaultError = AuthCommercialError(
    title = "",
    description = "",
    visible = false
  )

  val phoneNumber = MutableStateFlow("7")
  val screenState = MutableStateFlow<ChatViewState>(ChatViewState.Content)
  val error = MutableStateFlow(defaultError)
  var authJob: Job? = null
  var initialStateApplied = false
  lateinit var router: Backstack
  lateinit var bottomSheetBackstack: BottomSheetBackstack

  /**
   * Runs in viewModelScope, so the request is cancelled with the view model. router must be
   * assigned before any navigating result arrives.
   */
  val analytics: AmplitudeEventHelper get() = amplitudeEventHelper

  /** Asks for the SMS code; token is the hashed phone number. */
  suspend fun authorize(token: String, phone: String) {
    try {
      screenState.value = ChatViewState.Loading

      val result = dataRepository.sendSmsCode(token, phone)
      result.let {
        // Codes are checked only when status is not SUCCESS. Code 1 navigates exactly like
        // SUCCESS, passing true, while code 2 passes false.
        when (it.status) {
          CallStatus.SUCCESS -> {
            router.goTo(AuthCommercialConfirmScreenKey(phone, true))
          }
          else -> {
            when (it.code) {
              1 -> {
                router.goTo(AuthCommercialConfirmScreenKey(phone, true))
              }
              2 -> {
                router.goTo(
                  AuthCommercialConfirmScreenKey(
                    phone,
                    false
                  )
                )
              }
              3 -> {
                error.value = AuthCommercialError(
                  title = resources.getString(R.string.auth_commercial_error_banned_title),
                  description = resources.getString(R.string.auth_commercial_error_banned_description),
                  visible = true
                )
              }
              9999 -> {
                // Forwards the server message, which is null when data is absent.
                httpErrorHandler.errorData.tryEmit(it.data?.message)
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
        // This is reached after every branch, navigation included, so the spinner clears whichever
        // outcome was taken.
        screenState.value = ChatViewState.Content
      }
    } catch (e: Exception) {
      // The handler reduces any exception from the request or the branches to a message. The
      // message is toasted and the screen leaves Loading.
      val message = networkErrorHandler.handle(e)
      toastDispatcher.show(0, message)
      screenState.value = ChatViewState.Content
    }
  }

  /** Opens a consent document in the browser. */
  fun onConsentClick(url: String) {
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
    // context, not from an Activity.
    application.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  override fun onCleared() {
    // Only the separately held authJob is cancelled here. Work launched in viewModelScope is
    // cancelled by the ViewModel itself.
    authJob?.cancel()
  }
}
