/*
 * Holds the state of one referral screen as Compose state and runs its network calls in
 * viewModelScope. fetchPrescription loads the referral for referralId into prescription and moves
 * viewState between Loading, Content and Error. accept and decline go through answer, which
 * reloads afterwards whether the call worked or not. referralId has to be set before any of these
 * runs.
 */
package app.prescription.ui

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.launch
import repository.AcceptReferralContinuation
import repository.DataRepository
import repository.DeclineReferralContinuation
import repository.medicalPrescriptionContinuation
import ru.lordavel.lanrovex.data.network.prescription.PrescriptionDataResponse
import toast.ToastDispatcher

/** Loads one medicine referral and lets the patient accept or decline it. */
class PrescriptionViewModel(
    private val resources: Resources,
    private val repository: DataRepository,
    private val profileRepository: ProfileRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val toastDispatcher: ToastDispatcher,
) : ViewModel() {

    /**
     * Starts at Loading, so the screen shows the loading state before the first fetch has begun.
     */
    val viewState = mutableStateOf<ChatViewState>(ChatViewState.Loading)
    val isRefreshing = mutableStateOf(false)
    /**
     * Null until the first successful load; a later failure keeps the last loaded referral.
     */
    val prescription = mutableStateOf<PrescriptionDataResponse?>(null)
    lateinit var referralId: String

    fun fetchPrescription(refresh: Boolean = false) {
        viewModelScope.launch {
            // A pull-to-refresh keeps the current content and shows only the refresh indicator;
            // any other load switches the whole screen to Loading.
            if (refresh) isRefreshing.value = true else viewState.value = ChatViewState.Loading
            try {
                prescription.value = medicalPrescriptionContinuation(referralId, repository)
                viewState.value = ChatViewState.Content
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                // A failed refresh also ends in Error, so the content gives way to the error view.
                viewState.value = ChatViewState.Error
            }
            // Reset on both the success and the failure path, so the indicator stops either way.
            isRefreshing.value = false
        }
    }

    /**
     * Each call builds a continuation for the current referralId and invokes it at once.
     */
    fun accept() = answer { AcceptReferralContinuation(referralId, repository)() }

    fun decline() = answer { DeclineReferralContinuation(referralId, repository)() }

    /** Sends the answer and reloads the referral, which then shows its new status. */
    private fun answer(call: suspend () -> Any?) {
        viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            try {
                // A failed answer only reaches the error handler; the reload below still runs and
                // shows the status the server now holds.
                call()
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
            }
            // Starts a separate non-refresh load, which sets Loading again and ends in Content or
            // Error.
            fetchPrescription()
        }
    }
}
