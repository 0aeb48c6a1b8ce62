/*
 * Holds a referral's state as flows and runs the patient's actions as coroutines. The fragment
 * sets the lateinit references first; onRefresh then loads the referral, publishing the response,
 * its status and its result files to the shared controller. The action jobs below set isLoading,
 * call the server, report errors through the handler, and end with a reload.
 */
package ui.prescriptionanalysis

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helper.FileHelper
import app.model4.RequestStatus
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import httperror.HttpErrorHandler
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.AcceptPrescriptionAnalysisContinuation
import repository.DataRepository
import repository.DeclinePrescriptionAnalysisContinuation
import repository.FileRepository
import repository.PrescriptionAnalysisLoader
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse
import toast.ToastDispatcher
import ui.prescriptionanalysis.files.PrescriptionAnalysisFilesScreenKey

/** A lab-analysis referral: its state, and what the patient answers to it. */
class PrescriptionAnalysisViewModel(
    val application: Application,
    val resources: Resources,
    val dataRepository: DataRepository,
    val fileRepository: FileRepository,
    val fileHelper: FileHelper,
    val httpErrorHandler: HttpErrorHandler,
    val toastDispatcher: ToastDispatcher,
) : ViewModel() {

    /**
     * Set by the fragment before the first onRefresh; reading any of them earlier throws.
     */
    internal lateinit var screenKey: PrescriptionAnalysisScreenKey
    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    lateinit var controller: PrescriptionAnalysisController

    /** Null until the first load ends; isError tells a failed load apart. */
    val response = MutableStateFlow<PrescriptionAnalysisResponse?>(null)
    val isError = MutableStateFlow(false)
    val isLoading = MutableStateFlow(false)

    /**
     * The referral's status as last loaded from the server. A decline is sent while the shown
     * status still equals it; a shown status that differs is put back to it first.
     */
    val summary = MutableStateFlow<RequestStatus?>(null)

    /** A downloaded result file that is no PDF, with its MIME type, for an outside viewer. */
    val sessionFlow = MutableSharedFlow<Pair<File, String>>(extraBufferCapacity = 1)

    var loadJob: Job? = null
    var doMyselfJob: Job? = null
    var declineJob: Job? = null
    var downloadJob: Job? = null

    fun onRefresh() {
        // A new load cancels the previous one, so an older reply cannot overwrite a newer.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            isLoading.value = true
            try {
                val loaded = PrescriptionAnalysisLoader(screenKey.id.orEmpty(), dataRepository).load()
                response.value = loaded
                summary.value = loaded.data?.status
                // The controller's files follow every successful load, so the upload screen sees
                // the same list.
                controller.files.value = loaded.data?.resultFiles.orEmpty()
                isError.value = false
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                // The error state is raised only while nothing was loaded, so a failed refresh
                // keeps the shown referral.
                isError.value = response.value == null
            }
            // Runs after both success and a handled failure.
            isLoading.value = false
        }
    }
}

/** Declines the referral, then reloads it. */
internal class DeclineClickJob(private val viewModel: PrescriptionAnalysisViewModel) {
    /**
     * The reload runs whether the decline succeeded or not, so the screen shows the server's
     * status; onRefresh starts its own job and is not awaited.
     */
    suspend fun invoke() {
        viewModel.isLoading.value = true
        try {
            DeclinePrescriptionAnalysisContinuation(viewModel.screenKey.id.orEmpty(), viewModel.dataRepository)()
        } catch (e: Exception) {
            viewModel.httpErrorHandler.handle(e)
        }
        viewModel.isLoading.value = false
        viewModel.onRefresh()
    }
}

/** Accepts the referral to be done by the patient, who then uploads the results. */
internal class DoMyselfClickJob(private val viewModel: PrescriptionAnalysisViewModel) {
    suspend fun invoke() {
        viewModel.isLoading.value = true
        try {
            AcceptPrescriptionAnalysisContinuation(viewModel.screenKey.id.orEmpty(), viewModel.dataRepository)()
            // The upload screen opens only after the accept call succeeded.
            viewModel.bottomSheetBackstack.goTo(PrescriptionAnalysisFilesScreenKey(viewModel.screenKey.id))
        } catch (e: Exception) {
            viewModel.httpErrorHandler.handle(e)
        }
        viewModel.isLoading.value = false
        // As with a decline, the reload follows success and failure alike.
        viewModel.onRefresh()
    }
}
