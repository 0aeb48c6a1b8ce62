/*
 * Shows a consultation protocol screen in Compose and wires its callbacks to ProtocolViewModel and
 * navigation. onCreate takes the view model factory from the app component, and viewModels
 * resolves the model lazily through that factory. onCreateView turns the view model's state flows
 * into ProtocolScreen parameters. onViewCreated copies the ProtocolKey's data and the bottom sheet
 * backstack into the view model, starts its coroutine with the FlowHolder service and triggers the
 * first fetch. It also turns each file event into a VIEW intent through the FileProvider.
 */
package protocol

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import com.zhuinden.simplestackextensions.fragmentsktx.backstack as navigatorBackstack
import consultation2.AboutConsultationKey
import app.base.BaseDutyFragment
import app.factory2.ChatHistoryKey
import kotlinx.coroutines.launch
import app.log.Logger2
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import app.state2.FeedbackScreenKey
import app.state2.FlowHolder
import app.ui.collectLifecycleFlow
import app.ui.createComposeView

class ProtocolFragment : BaseDutyFragment(0) {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The bottom sheet backstack is resolved on first use, because requireContext() only works
     * once the fragment is attached.
     */
    val backstackLazy = lazy { getBottomSheetBackstack(requireContext()) }

    /**
     * The factory lambda reads the lateinit viewModelFactory, so the first access to viewModel
     * must come after onCreate has set it.
     */
    val viewModelLazy = viewModels<ProtocolViewModel> { viewModelFactory }

    val viewModel: ProtocolViewModel
        get() = viewModelLazy.value

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // This must run before anything reads viewModel, or the factory lambda hits an
        // uninitialized lateinit field.
        viewModelFactory = App.instance.component.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(requireContext())
        // The value is read once when the view is built, so a later change to the backstack does
        // not update it.
        val hasBackstack = backstackLazy.value.hasMultipleEntries()
        view.setContent {
            val loadState by viewModel.loadState.collectAsState()
            val clinicInfo by viewModel.clinicData.collectAsState()
            val clinicProfile by viewModel.profile.collectAsState()
            val protocolData by viewModel.protocol.collectAsState()
            val fileList by viewModel.files.collectAsState()
            val loadingFiles by viewModel.loadingFiles.collectAsState()
            // The history and open callbacks return early from the lambda while clinicData or
            // protocol is still null, so a tap before loading finishes does nothing.
            ProtocolScreen(
                hasBackstack = hasBackstack,
                onBackClick = {
                    requireActivity().onBackPressed()
                },
                state = loadState,
                onCloseClick = {
                    backstackLazy.value.pop()
                },
                onReloadClick = { viewModel.fetchData() },
                clinic = clinicInfo,
                protocol = protocolData,
                onSendClick = {
                    viewModel.clinicSelection?.goTo(
                        FeedbackScreenKey(viewModel.currentClinicId),
                    )
                },
                onHistoryClick = {
                    val protocolData = viewModel.clinicData.value
                        ?: return@ProtocolScreen

                    viewModel.clinicSelection?.goTo(
                        ChatHistoryKey(
                            consultation = protocolData,
                        ),
                    )
                },
                onOpenClick = {
                    val protocolData = viewModel.protocol.value
                        ?: return@ProtocolScreen

                    viewModel.downloadJob?.cancel()
                    viewModel.downloadJob = viewModel.viewModelScope.launch {
                        // The previous job is cancelled just before this launch, so a new tap
                        // supersedes an earlier download instead of adding a second one.
                        pdfClick(viewModel, protocolData)
                    }
                },
                onAboutConsultationClick = {
                    viewModel.clinicSelection?.goTo(
                        AboutConsultationKey(viewModel.currentClinicId),
                    )
                },
                files = fileList,
                clinicInfo = clinicProfile,
                loadingFiles = loadingFiles,
                onFileClick = { file ->
                    val loading = viewModel.loadingFiles.value.toSet()
                    viewModel.viewModelScope.launch {
                        // fileClick gets its own mutable copy of the loading set as it was at tap
                        // time, not the flow itself.
                        fileClick(loading.toMutableSet(), file, viewModel)
                    }
                },
            )
        }
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Each event destructures into a file and the MIME type used for the intent.
        collectLifecycleFlow(viewModel.fileEvents) { (file, type) ->
            val context = requireContext()
            // The authority must match a FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                context,
                "ru.lordavel.lanrovex" + ".file_provider",
                file,
            )
            Intent(Intent.ACTION_VIEW).apply {
                // This flag grants the receiving app read access to the content URI; without it
                // the viewer could not read the file.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                setDataAndType(
                    uri,
                    type,
                )
            }.let { intent ->
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // When no installed app handles this type, the error is logged and a short
                    // toast is shown instead of letting the exception escape.
                    Logger2.error(e)

                    Toast.makeText(
                        context,
                        R.string.app_not_found_to_open_file,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
        // The cast throws ClassCastException if the fragment was created for a different key type.
        val key = getKey() as ProtocolKey
        val backstack = backstackLazy.value
        val flowHolder = navigatorBackstack
            .lookupService<FlowHolder>(FlowHolder::class.java.name)
        viewModel.apply {
            // A missing consultation id becomes 0L.
            currentClinicId = key.consultationId ?: 0L
            clinic = key.clinic
            clinicSelection = backstack

            // The coroutine is launched in viewModelScope, so it ends when the view model is
            // cleared, not when this view is destroyed.
            viewModelScope.launch {
                startCoroutine(flowHolder, viewModel)
            }
        }

        // Loading starts only after the key's id, clinic and backstack have been copied into the
        // view model above.
        viewModel.fetchData()
    }
}
