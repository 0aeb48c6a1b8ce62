/*
 * Loads the data for a consultation screen in one coroutine and exposes it through LiveData and a
 * StateFlow. fetchData reads the first profile value, then the consultation, and only after that
 * the patient agreements and folder files, because both requests take fields of the consultation.
 * key must be assigned before fetchData runs. The selected-id and download fields are written by
 * OnFileClickContinuation while a file is fetched.
 */
package consultation2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import app.model4.Profile
import app.ui.ChatViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import app.profile.repository.ProfileRepository
import repository.DataRepository
import repository.FileRepository
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import java.io.File

class AboutConsultationViewModel(
    val dataRepository: DataRepository,
    val fileRepository: FileRepository,
    val httpErrorHandler: HttpErrorHandler,
    val profileRepository: ProfileRepository
) : ViewModel() {

    lateinit var key: AboutConsultationKey
    /**
     * Holds the running load, so a repeated fetchData call cancels the previous load instead of
     * letting two loads write the same LiveData.
     */
    var fetchJob: Job? = null

    val uiStateLiveData = MutableLiveData<ChatViewState>()
    val consultationLiveData = MutableLiveData<ConsultationResponse>()
    val agreementsLiveData = MutableLiveData<List<AgreementResponse>>()
    val filesLiveData = MutableLiveData<List<FileResponse>>()
    /**
     * Ids of files whose download is in progress, replaced with a fresh copy on each change.
     */
    val selectedFileIdsLiveData = MutableLiveData<HashSet<String>>()
    /**
     * Each finished download, as the local file paired with its MIME type.
     */
    val fileDownloads = DutyStateHolder<Pair<File, String>>()

    val profileState = MutableStateFlow<Profile?>(null)

    override fun onCleared() {
        fetchJob?.cancel()
    }

    fun fetchData() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                uiStateLiveData.value = ChatViewState.Loading
                val profile = profileRepository.profileFlow().first()
                profileState.value = profile
                val id = key.consultationId
                val consultation = withContext(Dispatchers.IO) {
                    dataRepository.getConsultation(id)
                }
                consultationLiveData.value = consultation
                // Content is set as soon as the consultation arrives, so a failure in the optional
                // loads below still leaves the screen usable.
                uiStateLiveData.value = ChatViewState.Content
                // Agreements and files are optional: their failures are only logged
                try {
                    val agreements = withContext(Dispatchers.IO) {
                        dataRepository.getUserAgreements(consultation.targetPatient?.id)
                    }
                    agreementsLiveData.value = agreements
                } catch (e: Exception) {
                    Logger2.error(e)
                }
                try {
                    val files = withContext(Dispatchers.IO) {
                        dataRepository.getFolderFiles(consultation.folderOtherId, null)
                    }
                    filesLiveData.value = files
                } catch (e: Exception) {
                    Logger2.error(e)
                }
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                uiStateLiveData.value = ChatViewState.Error
            }
        }
    }
}
