/*
 * Shows the result files of a prescription analysis inside a bottom sheet and lets the user add
 * files, open one in an outside app, or delete one. The Compose list renders the files flow of a
 * controller shared through the bottom sheet backstack, while the view model's loading flag and
 * events flow drive a blocking dialog and a view intent. The picker callback reads the view
 * model's screen key, repository and controller, so onViewCreated has to hand these over before
 * any pick. An upload runs in the view model's scope, then refetches the analysis and replaces the
 * shared file list.
 */
package ui.prescriptionanalysis.files

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import base.OpenMultipleFilesContract
import android.app.AlertDialog
import android.widget.ProgressBar
import app.navigation.BottomSheetBackstack
import app.chat2.BackstackService
import app.injection.AppComponent2
import navigation.getNavigatorBackstack as requireBackstack
import kotlinx.coroutines.launch
import app.log.Logger2
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import ui.prescriptionanalysis.PrescriptionAnalysisController
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R
import app.ui.collectLifecycleFlow
import app.ui.createComposeView

class PrescriptionAnalysisFilesFragment : BaseDutyFragment() {

    /**
     * Set in onCreate, which runs before the viewModels delegate below first reads it.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<PrescriptionAnalysisFilesViewModel> { viewModelFactory }

    private val bottomSheetBackstack: BottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    /** Blocks the screen while files upload, download or delete. */
    private val loadingDialog by lazy {
        // Not cancelable, so the user cannot close it by hand; only the isLoading collector in
        // onViewCreated dismisses it.
        AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).setCancelable(false).create()
    }
    private val consultationListController: BackstackService by lazy {
        // Found by the class name as its key.
        requireBackstack().lookupService<BackstackService>(BackstackService::class.java.name)
    }
    private val prescriptionAnalysisController: PrescriptionAnalysisController by lazy {
        // Its files flow is both what the list renders and what an upload overwrites.
        bottomSheetBackstack.lookupService<PrescriptionAnalysisController>(PrescriptionAnalysisController::class.java.name)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Read once when the view is built; a back button is offered only when the sheet holds
        // more than one screen.
        val useBackButton = bottomSheetBackstack.hasMultipleEntries()
        return createComposeView(requireContext()).apply {
            setContent {
                // Each new list in the controller's flow triggers a recomposition.
                val files by viewModel.prescriptionAnalysisController.files.collectAsState()

                FilesContent(
                    isBackEnabled = useBackButton,
                    onBackClick = requireActivity()::onBackPressed,
                    onCloseClick = bottomSheetBackstack::jumpToRoot,
                    items = files,
                    onPickFileClick = remember { { filePicker.launch(true) } },
                    onNextClick = bottomSheetBackstack::goBack,
                    onItemClick = viewModel::onItemClick,
                    onItemDeleteClick = viewModel::onItemDeleteClick,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectLifecycleFlow(viewModel.isLoading) { isLoading ->
            if (isLoading) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        // Each event is a file paired with its MIME type.
        collectLifecycleFlow(viewModel.events) { (file, mimeType) ->
            val context = requireContext()
            // The authority must match a FileProvider declared in the app's manifest, or
            // getUriForFile throws.
            val uri: Uri = FileProvider.getUriForFile(
                context,
                "${BuildConfig.APPLICATION_ID}.file_provider",
                file
            )
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Lets the receiving app read the content URI without other access to the app's files.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(uri, mimeType)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error(e)
                Toast.makeText(
                    context,
                    R.string.app_not_found_to_open_file,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Throws ClassCastException if the fragment was opened with another key type.
        val screenKey = key as PrescriptionAnalysisFilesScreenKey
        // Looked up for their side effects; the values themselves are not used.
        val backstackService = requireBackstack()
        val consultationListController = consultationListController
        // The view model gets the screen key, the sheet backstack and the shared controller it
        // works with.
        viewModel.screenKey = screenKey
        viewModel.bottomSheetBackstack = bottomSheetBackstack
        viewModel.prescriptionAnalysisController = prescriptionAnalysisController
    }

    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the fragment reaches STARTED.
     */
    private val filePicker = registerForActivityResult(OpenMultipleFilesContract()) { uris ->
        if (uris.isNotEmpty()) {
            val viewModel = viewModel
            // A new pick cancels an upload still in flight, so only the latest pick writes the
            // file list.
            viewModel.filesPickedJob?.cancel()
            viewModel.filesPickedJob = viewModel.viewModelScope.launch {
                try {
                    viewModel.isLoading.value = true
                    // A null referralId is sent as an empty string to both calls.
                    viewModel.dataRepository.uploadFiles(viewModel.screenKey.referralId.orEmpty(), uris)
                    val response = viewModel.dataRepository.getPrescriptionAnalysis(viewModel.screenKey.referralId.orEmpty())
                    // When data or resultFiles is null the shown list becomes empty.
                    viewModel.prescriptionAnalysisController.files.value = response.data?.resultFiles?.toList().orEmpty()
                    viewModel.isLoading.value = false
                } catch (e: Exception) {
                    // Failures go to the shared HTTP error handler; isLoading is reset on both
                    // paths so the dialog closes.
                    viewModel.httpErrorHandler.handle(e)
                    viewModel.isLoading.value = false
                }
            }
        }
    }
}
