/*
 * Holds the state of a protocol screen as observable flows, filled by fetchData and by the
 * top-level click helpers in this package, which write loadState, loadingFiles and fileEvents
 * directly. fetchData loads the active profile with clinic data and the protocol in parallel,
 * switches to content, then loads the protocol folder's files. currentClinicId and clinic are read
 * at fetch time, so callers must set them before fetchData runs. Running jobs are cancelled when
 * the view model is cleared.
 */
package protocol

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consultation.Consultation
import app.navigation.BottomSheetBackstack
import app.helper.NetworkErrorHandler
import app.log.Logger2
import app.model4.Profile
import app.profile.repository.ProfileRepository
import repository.consultationReportMapping
import repository.DataRepository
import repository.FileRepository
import repository.folderFilesContinuation
import repository.ProtocolLoader
import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import app.ui.ChatViewState
import app.ui.createDropOldestFlow
import java.io.File
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProtocolViewModel(
    val fileRepository: FileRepository,
    private val dataRepository: DataRepository,
    val networkErrorHandler: NetworkErrorHandler,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows loading until the first fetch completes or fails.
     */
    val loadState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    val clinicData = MutableStateFlow<Consultation?>(null)
    val protocol = MutableStateFlow<ProtocolResponse?>(null)
    val files = MutableStateFlow<List<FileResponse>>(emptyList())
    val loadingFiles = MutableStateFlow<Set<String>>(HashSet())
    /**
     * Emits each downloaded file paired with the MIME type the caller chose for it.
     */
    val fileEvents = createDropOldestFlow<Pair<File, String>>()
    val profile = MutableStateFlow<Profile?>(null)
    var clinicSelection: BottomSheetBackstack? = null
    var clinic: ClinicResponseNew? = null
    /**
     * Defaults to 0 until set, and that value is passed to the loaders and to the PDF download.
     */
    var currentClinicId: Long = 0L

    private var fetchJob: Job? = null
    /**
     * Public so callers can store a download job here, which onCleared then cancels.
     */
    var downloadJob: Job? = null

    override fun onCleared() {
        fetchJob?.cancel()
        downloadJob?.cancel()
    }

    fun fetchData() {
        // Cancels an earlier fetch so that an older load cannot overwrite newer state.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                loadState.value = ChatViewState.Loading

                // Profile with clinic data and the protocol load in parallel
                coroutineScope {
                    launch {
                        profile.value = profileRepository.activeProfile().first()
                        val fetchedClinicData = withContext(Dispatchers.IO) { consultationReportMapping(dataRepository, currentClinicId, clinic) }
                        clinicData.value = fetchedClinicData
                    }
                    launch {
                        val fetchedProtocol = withContext(Dispatchers.IO) { ProtocolLoader(currentClinicId, dataRepository).load() }
                        protocol.value = fetchedProtocol
                    }
                }

                // Content is set before the files load, so the protocol shows while its
                // attachments are still loading.
                loadState.value = ChatViewState.Content

                // A failure while loading the attached files is only logged
                protocol.value?.folderName?.let { folderId ->
                    try {
                        val fetchedFiles = withContext(Dispatchers.IO) { folderFilesContinuation(folderId, dataRepository) }
                        files.value = fetchedFiles
                    } catch (e: Exception) {
                        Logger2.error(e)
                    }
                }

            } catch (e: Exception) {
                networkErrorHandler.handle(e)
                loadState.value = ChatViewState.Error
            }
        }
    }
}
