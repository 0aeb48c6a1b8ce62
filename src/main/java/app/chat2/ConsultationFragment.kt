/*
 * Builds the chat as a Compose view that reads ChatViewModel's LiveData and flows and answers taps
 * with small action objects holding the fragment. onCreate must run before anything else touches
 * viewModel: it installs the factory, then hands the view model its key, both backstacks and the
 * consultation list service. onViewCreated then starts file opening, the consultation fetch and
 * the collectors, and picker results return through onFilesPicked.
 */
package app.chat2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.FileProvider
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import app.dialogs.actionSheet
import app.files.GetFilesContract
import app.log.Logger2
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import app.ui.createComposeView
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import com.zhuinden.simplestackextensions.fragmentsktx.lookup
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R

/**
 * Chat screen of a consultation (ChatScreenKey): the consultation card with its actions, the chat
 * with files, and the message input.
 */
class ConsultationFragment : BaseDutyFragment(0) {

    /**
     * Read only by the viewModel delegate; touching viewModel before onCreate sets this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment's own view model store, so it lasts as long as the fragment, across
     * view recreation.
     */
    val viewModel: ChatViewModel by createViewModelLazy(ChatViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Lazy because requireContext throws before the fragment is attached; onCreate reads it first.
     */
    val bottomSheetBackstackLazy = lazy { requireContext().getBottomSheetBackstack() }

    /** Gallery picker (PickImageResultCallback, option 0). */
    val openDocumentsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Both launchers are properties, so they are registered before the fragment is created, as
        // the result API requires.
        onFilesPicked(GetFilesContract.urisOf(it.resultCode, it.data))
    }

    /** File picker (PickImageResultCallback, option 1). */
    val pickFilesLauncher = registerForActivityResult(GetFilesContract()) { onFilesPicked(it) }

    fun call(): ChatViewModel = viewModel

    private fun onFilesPicked(uris: Array<android.net.Uri>) {
        // Cleared for every result, a cancelled pick included.
        viewModel.chatRepository.isPickerOpen = false
        // An empty array (nothing picked) sends nothing; the upload runs in viewModelScope, so it
        // outlives this view.
        if (uris.isNotEmpty()) viewModel.viewModelScope.launch { viewModel.onFilesPicked(uris) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory must be set before anything touches viewModel.
        viewModelFactory = App.instance.component.viewModelFactory()
        // The first read creates the view model through the factory set above.
        val viewModel = viewModel
        viewModel.key = getKey()
        viewModel.backstack = backstack
        viewModel.bottomSheetBackstack = bottomSheetBackstackLazy.value
        // Found by class name among the backstack's services.
        viewModel.consultationListController = lookup(BackstackService::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        // Index-matched with attachCodes below, so both arrays must keep the same order.
        val attachOptions = arrayOf(
            getString(R.string.chat_consultation_attach_gallery),
            getString(R.string.chat_consultation_attach_file),
        )
        // Option codes as the enum stores them: 1 gallery, 2 file.
        val attachCodes = intArrayOf(1, 2)
        view.setContent {
            // Each observed value is null until its source first emits; the arguments below fall
            // back to Loading, empty lists and empty text.
            val consultation by viewModel.consultationLiveData.observeAsState()
            val viewState by viewModel.viewStateLiveData.observeAsState()
            val messages by viewModel.messagesLiveData.observeAsState()
            val input by viewModel.titleLiveData.observeAsState()
            // Survives recomposition but not a new view, so the cancel sheet closes when the view
            // is rebuilt.
            val showCancelDialog = remember { mutableStateOf(false) }
            val fileTooLarge by viewModel.sendingState.collectAsState()
            // Each handler is remembered, so recompositions reuse one instance instead of passing
            // new lambdas.
            consultationChatScreen(
                showComposer = true,
                onBackClick = remember { BackPressedHandler(this) },
                onCloseClick = remember { BackstackMenuAction(this) },
                consultation = consultation,
                onConsultationMoveClick = noOpAction,
                onConsultationPayClick = remember { PayClickAction(this) },
                onConsultationCancel = remember { SetTrueAction(showCancelDialog) },
                onConsultationAboutClick = remember { NavigateToConsultationAction(this) },
                onFeedbackClick = remember { FeedbackClickHandler(viewModel) },
                chatViewState = viewState ?: ChatViewState.Loading,
                messageItemList = messages.orEmpty(),
                onFileClick = remember { OnItemClickAction(this) },
                messageInputValue = input.orEmpty(),
                onMessageInputValueChange = remember { SetDraftTextAction(this) },
                onMessageSendClick = remember { SendMessageAction(this) },
                onAttachFileClick = remember { PickImageAction(this, attachOptions, attachCodes) },
            )
            // Dismissing the sheet, or either of its buttons, resets the flag.
            if (showCancelDialog.value) {
                actionSheet(onDismiss = { showCancelDialog.value = false }, dismissable = true) {
                    CancelConsultationSheet(showCancelDialog) { viewModel.onCancelClick() }
                }
            }
            // Shown while sendingState is true; dismissing goes to ClearErrorAction.
            if (fileTooLarge) {
                actionSheet(onDismiss = remember { ClearErrorAction(this) }, dismissable = true, content = oversizeDialogContent(this))
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle, so a rebuilt view does not stack a second observer; each
        // request is a file and its display name.
        viewModel.fileRequests.observe(viewLifecycleOwner) { (file, name) -> openFile(file, name) }
        viewModel.fetchConsultation()
        // Both collectors stop when the view is destroyed, unlike the load below, which runs in
        // viewModelScope.
        viewLifecycleOwner.lifecycleScope.launch { ChatStartCollector(viewModel).start() }
        viewLifecycleOwner.lifecycleScope.launch {
            StatusStartCollector(viewModel, viewModel.key, viewModel.bottomSheetBackstack).start()
        }
        // Coming back from a picker keeps the chat as it is; otherwise it is loaded anew.
        if (!viewModel.chatRepository.isPickerOpen) {
            viewModel.viewModelScope.launch { LoadConsultationTask(viewModel, viewModel.key).run() }
        }
    }

    private fun openFile(file: java.io.File, name: String) {
        val context = requireContext()
        // The authority must match the FileProvider declared for this application id, or
        // getUriForFile fails.
        val uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".file_provider", file)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', file.extension))
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Lets the viewer app read the content URI without any storage permission.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(uri, mime ?: "*/*")
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(e)
            Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Sheet asking to cancel the consultation. The light button only hides it; the primary button hides
 * it, then runs onConfirm.
 */
@Composable
private fun ColumnScope.CancelConsultationSheet(showDialog: MutableState<Boolean>, onConfirm: () -> Unit) {
    heading(stringResource(R.string.chat_consultation_cancel_title))
    actionSheetContainer {
        actionSheetButton(stringResource(R.string.chat_consultation_cancel_negative_action), ButtonStyle.LIGHT) {
            showDialog.value = false
        }
        actionSheetButton(stringResource(R.string.chat_consultation_cancel_positive_action), ButtonStyle.PRIMARY) {
            showDialog.value = false
            onConfirm()
        }
    }
}
