/*
 * Holds the state of the prescription-analysis files screen: a loading flag, an events flow
 * carrying a downloaded file with its MIME type, and one job slot per action. Item clicks and
 * delete clicks launch the extension coroutines on viewModelScope. Those coroutines read the
 * controller and backstack, so both lateinit fields must be assigned before either action runs.
 */
package ui.prescriptionanalysis.files

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse
import api.ApiService
import app.helper.FileHelper
import app.ui.createDropOldestFlow
import httperror.HttpErrorHandler
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import app.navigation.BottomSheetBackstack
import repository.DataRepository
import repository.FileRepository
import toast.ToastDispatcher
import ui.prescriptionanalysis.PrescriptionAnalysisController

class PrescriptionAnalysisFilesViewModel(
    resources: Resources,
    val httpErrorHandler: HttpErrorHandler,
    toastDispatcher: ToastDispatcher,
    val fileRepository: FileRepository,
    val fileHelper: FileHelper,
    val dataRepository: DataRepository,
    val moshiApiService: ApiService
) : ViewModel() {
    /**
     * The delete coroutine reads this. If it is still unassigned, an
     * UninitializedPropertyAccessException is thrown, and the delete coroutine's catch block hands
     * it to the error handler.
     */
    lateinit var prescriptionAnalysisController: PrescriptionAnalysisController
    lateinit var bottomSheetBackstack: BottomSheetBackstack

    val isLoading = MutableStateFlow(false)
    /**
     * Each event pairs a downloaded non-PDF file with its resolved MIME type, so the screen can
     * open it.
     */
    val events = createDropOldestFlow<Pair<File, String>>()

    lateinit var screenKey: PrescriptionAnalysisFilesScreenKey

    var filesPickedJob: Job? = null
    var loadJob: Job? = null
    var clickJob: Job? = null
    var deleteJob: Job? = null

    /**
     * The previous click job is cancelled first, so only the latest tap's download continues.
     */
    fun onItemClick(resultFile: PrescriptionAnalysisResponse.ResultFile) {
        clickJob?.cancel()
        clickJob = viewModelScope.launch { onItemClickCoroutine(resultFile) }
    }

    /**
     * Same pattern as onItemClick: a new delete cancels any delete still running.
     */
    fun onItemDeleteClick(resultFile: PrescriptionAnalysisResponse.ResultFile) {
        deleteJob?.cancel()
        deleteJob = viewModelScope.launch { onItemDeleteClickCoroutine(resultFile) }
    }
}
