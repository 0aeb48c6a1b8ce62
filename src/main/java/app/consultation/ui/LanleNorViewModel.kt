/*
 * Holds the consultation form's state across configuration changes: the text, attached and
 * selected files, communication method, consent flags and dialog visibility. The action classes
 * write these values and the screen reads them. It also keeps the running creation job, so a new
 * request can cancel the old one and clearing the view model stops it.
 */
package app.consultation.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AmplitudeEventHelper
import analytics2.AnalyticsEventHelper
import app.consultation.detail.FileModel
import app.helper.FileHelper
import app.navigation.BottomSheetBackstack
import app.model4.CommunicationMethod
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository
import livedata.DutyStateHolder

class LanleNorViewModel constructor(
    application: Application,
    val dataRepository: DataRepository,
    val httpErrorHandler: HttpErrorHandler,
    val profileRepository: ProfileRepository,
    val analyticsEventHelper: AnalyticsEventHelper,
    val amplitudeEventHelper: AmplitudeEventHelper,
    val fileHelper: FileHelper
) : ViewModel() {
    /**
     * Must be assigned before CreateConsultationAction runs, since reading it earlier throws.
     */
    lateinit var key: LanleNorKey
    var backstack: BottomSheetBackstack? = null
    var consultationJob: Job? = null

    val loadingState = MutableLiveData<ChatViewState>(ChatViewState.Initial)
    val searchQuery = MutableLiveData("")
    val selectedFiles = MutableStateFlow<List<FileModel>>(emptyList())
    val selectedFile = MutableStateFlow<FileModel?>(null)
    val communicationMethod = MutableLiveData(CommunicationMethod.CHAT)
    /**
     * Both flags start with no value and read as null until they are first set.
     */
    val isPrivacyAccepted = MutableLiveData<Boolean>()
    val isAttachmentsEnabled = MutableLiveData<Boolean>()
    val consultationEvents = DutyStateHolder<Pair<String, String>>()
    val isOversizeDialogVisible = MutableStateFlow(false)
    val isAlreadyCreatedDialogVisible = MutableStateFlow(false)

    /**
     * Stops an in-flight creation when the view model is cleared.
     */
    override fun onCleared() {
        consultationJob?.cancel()
    }
}
