/*
 * Hosts the referral screen in Compose. onViewCreated wires the view model with the screen key,
 * both backstacks and the shared controller, starts collecting files to open elsewhere, then
 * loads. The composition observes response and isError and passes callback objects that forward to
 * the view model.
 */
package ui.prescriptionanalysis

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import kotlinx.coroutines.launch
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R

/** A lab-analysis referral, opened from a push or from the referral dialog. */
class PrescriptionAnalysisFragment : BaseDutyFragment() {

    /**
     * The view model comes from the application's dependency-graph factory.
     */
    private val viewModel: PrescriptionAnalysisViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    /**
     * Lazy because requireContext needs the fragment to be attached.
     */
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val response by viewModel.response.collectAsState()
                val isError by viewModel.isError.collectAsState()
                val onBackPressed = BackPressedReference(requireActivity())
                val onJumpToRoot = JumpToRootReference(bottomSheetBackstack)
                // Content is given only once a response exists, so a later failed refresh keeps
                // the loaded referral on screen.
                PrescriptionAnalysisScreens.renderScreen(
                    isError = isError,
                    onBackPressed = onBackPressed,
                    onJumpToRoot = onJumpToRoot,
                    onRetry = RefreshReference(viewModel),
                    content = response?.let { loaded -> ScreenContentLambda(
                        response = loaded,
                        onBackPressed = onBackPressed,
                        onJumpToRoot = onJumpToRoot,
                        onResultFileClick = ResultFileClickReference(viewModel),
                        onRefresh = RefreshReference(viewModel),
                        onConsultationClick = ConsultationClickReference(viewModel),
                        onLaboratoryClick = LaboratoryClickReference(viewModel),
                        onMakeOrderClick = MakeOrderClickReference(viewModel),
                        onDoMyselfClick = DoMyselfClickReference(viewModel),
                        onDeclineClick = DeclineClickReference(viewModel),
                        onDownloadResultsClick = {
                            viewModel.downloadJob?.cancel()
                            viewModel.downloadJob = viewModel.viewModelScope.launch {
                                // Runs in viewModelScope, so it survives view recreation; a new
                                // click cancels the previous download first, and the files are
                                // those of the response on screen.
                                DownloadResultsClick(viewModel, loaded.data?.resultFiles.orEmpty()).invoke()
                            }
                        },
                        onRetry = RefreshReference(viewModel),
                    ) },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All four must be set before onRefresh, which reads the key and the controller.
        viewModel.screenKey = getKey()
        viewModel.backstack = getNavigatorBackstack()
        viewModel.bottomSheetBackstack = bottomSheetBackstack
        // The controller is the service registered under its class name on the bottom-sheet
        // backstack, shared with the upload screen.
        viewModel.controller =
            bottomSheetBackstack.lookupService(PrescriptionAnalysisController::class.java.name)
        // Tied to the view lifecycle; the flow keeps no replay, so files emitted while no view
        // collects are not opened.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sessionFlow.collect { (file, mimeType) -> openOutside(file, mimeType) }
        }
        // Reloads each time the view is created.
        viewModel.onRefresh()
    }

    private fun openOutside(file: java.io.File, mimeType: String) {
        val context = requireContext()
        // The authority must match a FileProvider declared for this package, and the file must lie
        // in its configured paths.
        val uri = FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.file_provider", file)
        // The read grant lets the viewer open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // When no app handles the MIME type, a short toast says so.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT).show()
        }
    }
}
