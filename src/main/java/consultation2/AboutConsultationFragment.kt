/*
 * Shows one consultation's details in Compose. The data comes from AboutConsultationViewModel's
 * LiveData fields and its profile flow. onCreate must set the view model factory before anything
 * reads the view model. onViewCreated then registers the file-download observer, passes the
 * navigation key to the view model and starts fetchData. File taps go through onFileSelected,
 * which runs a continuation in the view model's scope with a copy of the selected-file set, and
 * finished downloads are opened in an outside app.
 */
package consultation2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import app.log.Logger2
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.FileResponse
import app.ui.ChatViewState
import app.ui.createComposeView
import app.navigation.fragments.AnalyticsConstants
import kotlinx.coroutines.launch

class AboutConsultationFragment : BaseDutyFragment(0) {

    /**
     * Lazy because requireContext only works once the fragment is attached; it is first read in
     * onCreateView.
     */
    private val bottomSheetBackstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(requireContext())
    }

    /**
     * Must be assigned in onCreate before the viewModel delegate is first read, or the
     * factoryProducer throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: AboutConsultationViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModelFactory = App.instance.component.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(requireContext())

        // Worked out once per view creation; the result decides whether the screen shows its
        // title.
        val hasMultipleActivities = AnalyticsConstants.hasMultipleEntries(bottomSheetBackstack)

        view.setContent {
            // Until the view model posts a state, the screen shows Updating, and missing lists or
            // sets become empty rather than null.
            val uiState = viewModel.uiStateLiveData.observeAsState().value ?: ChatViewState.Updating
            val consultation = viewModel.consultationLiveData.observeAsState().value
            val agreements =
                viewModel.agreementsLiveData.observeAsState().value ?: listOf()
            val files = viewModel.filesLiveData.observeAsState().value ?: listOf()
            val selectedFileNames =
                viewModel.selectedFileIdsLiveData.observeAsState().value ?: setOf()
            // Profile is collected from a flow, unlike the other fields, which are LiveData.
            val profile = viewModel.profileState.collectAsState().value

            ConsultationScreen(
                showTitle = hasMultipleActivities,
                viewState = uiState,
                onBackClick = { requireActivity().onBackPressed() },
                onCloseClick = bottomSheetBackstack::close,
                onRefresh = viewModel::fetchData,
                consultation = consultation,
                userAgreements = agreements,
                profile = profile,
                files = files,
                loadingFileSet = selectedFileNames,
                onFileClick = this::onFileSelected
            )
        }
        return view
    }

    private fun onFileSelected(file: FileResponse) {
        // The view model is read once into a local, and the coroutine captures that instance.
        val viewModel = viewModel
        // Works on a mutable copy of the current selection, not the LiveData's own set; with
        // nothing selected yet it starts from an empty set.
        val selectedFileIds = viewModel.selectedFileIdsLiveData.value?.toMutableSet()
            ?: hashSetOf()

        // viewModelScope keeps the file work running across view recreation until the view model
        // is cleared.
        viewModel.viewModelScope.launch {
            OnFileClickContinuation(selectedFileIds, file, viewModel).invokeSuspend()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed; each value
        // is destructured into the file and its MIME type.
        viewModel.fileDownloads.observe(viewLifecycleOwner) { (file, fileType) ->
            val context = requireContext()
            // The authority must match a FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                context,
                "ru.lordavel.lanrovex" + ".file_provider",
                file
            )
            val openFileIntent = Intent()
            openFileIntent.action = Intent.ACTION_VIEW
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            openFileIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            openFileIntent.setDataAndType(uri, fileType)

            try {
                context.startActivity(openFileIntent)
            } catch (exception: ActivityNotFoundException) {
                Logger2.error(exception)
                Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // This runs on every view creation, so coming back to the screen sets the key again and
        // fetches fresh data.
        val key = getKey<AboutConsultationKey>()
        viewModel.key = key
        viewModel.fetchData()
    }
}
