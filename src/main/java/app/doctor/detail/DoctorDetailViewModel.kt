/*
 * Loads one doctor in the view model's scope and publishes the result together with a loading,
 * content or error state for the screen to collect.
 */
package app.doctor.detail

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsEventHelper
import app.model4.Doctor
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import `is`.DoctorDetailKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.CommercialRepository
import repository.doctorProfileContinuation

/** A doctor's card by id or slug (DoctorDetailKey). */
class DoctorDetailViewModel(
    private val commercialRepository: CommercialRepository,
    private val resources: Resources,
    private val analyticsEventHelper: AnalyticsEventHelper,
    private val httpErrorHandler: HttpErrorHandler,
) : ViewModel() {

    /**
     * This is read inside the try block, so an unset key is caught there and ends as Error.
     */
    lateinit var screenKey: DoctorDetailKey
    val viewState = MutableStateFlow(ChatViewState.Loading)
    val doctor = MutableStateFlow<Doctor?>(null)
    private var fetchJob: Job? = null

    fun fetchDoctor() {
        // A new fetch cancels the one running, so an older response cannot overwrite a newer
        // doctor.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            try {
                // The key is read once, so the slug and the id come from the same key even if
                // screenKey is reassigned during the request.
                val key = screenKey
                doctor.value = withContext(Dispatchers.IO) {
                    // A missing doctorId is passed as an empty string along with the slug.
                    doctorProfileContinuation(key.slug, key.doctorId.orEmpty(), commercialRepository)
                }
                viewState.value = ChatViewState.Content
            } catch (e: Exception) {
                // On failure the doctor flow keeps its previous value, so an earlier doctor stays
                // next to the Error state.
                httpErrorHandler.handle(e)
                viewState.value = ChatViewState.Error
            }
        }
    }
}
