/*
 * Holds the feedback screen's state in StateFlows that the UI observes, and fills them from the
 * repository. screenKey must be set before fetchConsultation runs. bottomSheetBackstack and
 * feedbackController must be set before sending.
 */
package app.state2

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import httperror.HttpErrorHandler
import repository.DataRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.model4.FeedbackReaction
import app.ui.ChatViewState
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import toast.ToastDispatcher
import app.navigation.BottomSheetBackstack

class FeedbackViewModel(
    val resources: Resources,
    val dataRepository: DataRepository,
    val httpErrorHandler: HttpErrorHandler,
    val toastDispatcher: ToastDispatcher
) : ViewModel() {
    /**
     * The running load is kept so that a new fetch can cancel it first.
     */
    var fetchJob: Job? = null
    var actionJob: Job? = null
    lateinit var screenKey: FeedbackScreenKey
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    lateinit var feedbackController: FlowHolder

    val screenState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    val consultationState = MutableStateFlow<ConsultationResponse?>(null)
    /**
     * Every FeedbackReaction value, in declaration order, is offered as a choice.
     */
    val sectionsState = MutableStateFlow(FeedbackReaction.values())
    /**
     * LinkedHashSet keeps insertion order, so the primary reaction stays ahead of the secondary
     * one.
     */
    val selectedSectionsState = MutableStateFlow(LinkedHashSet<FeedbackReaction>())
    val textState = MutableStateFlow("")

    // Loads the consultation and fills the feedback form from its existing feedback
    fun fetchConsultation() {
        // Cancelling the previous load stops an older response from overwriting a newer one.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                screenState.value = app.ui.ChatViewState.Loading
                val consultation = dataRepository.getConsultation(screenKey.consultationId)
                consultationState.value = consultation
                val sections = LinkedHashSet<FeedbackReaction>()
                // If the primary and secondary reactions are the same value, the set ends up with
                // one entry.
                consultation.feedback?.primaryReaction?.let { sections.add(it) }
                consultation.feedback?.secondaryReaction?.let { sections.add(it) }
                selectedSectionsState.value = sections
                // Feedback without a comment, or no feedback at all, leaves the text field empty.
                textState.value = consultation.feedback?.comment ?: ""
                screenState.value = app.ui.ChatViewState.Content
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                screenState.value = app.ui.ChatViewState.Error
            }
        }
    }
}
