/*
 * Loads one doctor's profile and that doctor's feedback list for a detail screen and exposes both
 * as state flows. fetchDoctor and fetchFeedback each read screenKey, run a repository call on the
 * IO dispatcher, then write the result along with a Loading, Success or Error state.
 * filteredFeedback is not written here: the collector started in init recomputes it from
 * feedbackQuery and feedbackList, so setting either flow updates it. isFavorite starts from the
 * fetched profile and is also written by FavoriteClickCoroutine, which reaches this class's
 * repository and error handler through their public fields.
 */
package app.doctor.detail2

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AmplitudeEventHelper
import app.model4.Doctor
import app.model4.OrderType
import app.ui.ChatViewState
import app.navigation.BottomSheetBackstack
import endpoint.EndpointManager
import toast.ToastDispatcher
import helpers.UrlHelper
import httperror.HttpErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics2.AnalyticsEventHelper
import repository.CommercialRepository
import repository.DataRepository
import repository.doctorFeedbackContinuation
import repository.doctorProfileContinuation
import `is`.DoctorDetailKey
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

class CommercialDoctorDetailViewModel(
    private val application: Application,
    private val resources: Resources,
    val dataRepository: DataRepository,
    private val commercialRepository: CommercialRepository,
    val httpErrorHandler: HttpErrorHandler,
    val analyticsEventHelper: AnalyticsEventHelper,
    endpointManager: EndpointManager,
    private val toastDispatcher: ToastDispatcher,
    private val urlHelper: UrlHelper,
    val amplitudeEventHelper: AmplitudeEventHelper
) : ViewModel() {

    val doctorState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    val doctor = MutableStateFlow<Doctor?>(null)
    val isFavorite = MutableStateFlow(false)

    val feedbackState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    val feedbackQuery = MutableStateFlow("")
    val feedbackList = MutableStateFlow<List<DoctorFeedbackResponse>>(emptyList())
    val filteredFeedback = MutableStateFlow<List<DoctorFeedbackResponse>>(emptyList())
    /**
     * Read only when fetchFeedback starts, so after changing it call fetchFeedback again to get
     * the list in the new order.
     */
    val feedbackSortOrder = MutableStateFlow(OrderType.NEW)

    /**
     * Each fetch cancels the job stored here before launching a new one, so a newer request
     * supersedes an older one.
     */
    private var fetchDoctorJob: Job? = null
    var favoriteJob: Job? = null
    private var fetchFeedbackJob: Job? = null

    /**
     * Must be set before fetchDoctor or fetchFeedback; it is read inside their try blocks, so an
     * unset key ends in the Error state.
     */
    lateinit var screenKey: DoctorDetailKey
    var pendingDialog: BottomSheetBackstack? = null

    init {
        // Keeps filteredFeedback in step with the search query and the fetched list.
        viewModelScope.launch { StartCollectingCoroutine(this@CommercialDoctorDetailViewModel).run() }
    }

    fun fetchDoctor() {
        fetchDoctorJob?.cancel()
        fetchDoctorJob = viewModelScope.launch {
            try {
                doctorState.value = ChatViewState.Loading
                // Copied before the IO switch so the whole request uses one key even if screenKey
                // is reassigned meanwhile.
                val key = screenKey
                val result = withContext(Dispatchers.IO) {
                    doctorProfileContinuation(key.slug, key.doctorId.orEmpty(), commercialRepository)
                }
                doctor.value = result
                isFavorite.value = result.favorite
                doctorState.value = ChatViewState.Success
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                doctorState.value = ChatViewState.Error
            }
        }
    }

    fun fetchFeedback() {
        fetchFeedbackJob?.cancel()
        fetchFeedbackJob = viewModelScope.launch {
            try {
                feedbackState.value = ChatViewState.Loading
                val key = screenKey
                val sortOrder = feedbackSortOrder.value
                val list = withContext(Dispatchers.IO) {
                    doctorFeedbackContinuation(key.doctorId, dataRepository, key.slug.orEmpty(), sortOrder)
                }
                feedbackList.value = list
                feedbackState.value = ChatViewState.Success
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                feedbackState.value = ChatViewState.Error
            }
        }
    }
}
