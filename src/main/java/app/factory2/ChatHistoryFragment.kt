/*
 * Shows a consultation's chat history as Compose content in a bottom-sheet navigation stack, and
 * opens attached files in other apps. The Compose content observes the ViewModel's screen and chat
 * LiveData and sends file clicks to the ViewModel. The ViewModel's pendingEvents of file and MIME
 * pairs come back here and are turned into view intents. Each new view starts a start-up job tied
 * to that view and a chat load kept in the ViewModel, which the next view's load replaces.
 */
package app.factory2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.FileProvider
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState
import app.ui.createComposeView
import app.log.Logger2
import com.zhuinden.simplestackextensions.fragmentsktx.backstack as navigatorBackstack

class ChatHistoryFragment : BaseDutyFragment(0) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: ChatHistoryViewModel by createViewModelLazy(ChatHistoryViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    /**
     * Holds the start-up load so onDestroyView can cancel it; it is null before the first view and
     * after each onDestroyView.
     */
    private var startJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches viewModel, or the lateinit factory throws.
        viewModelFactory = App.instance.component.viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        // Read once per view, so enabled does not follow changes to the stack made while this view
        // is shown.
        val multipleEntries = bottomSheetBackstack.hasMultipleEntries()
        view.setContent {
            val screenState by viewModel.screenState.observeAsState()
            val chatsState by viewModel.chatsState.observeAsState()
            // Until each LiveData emits, the screen shows an empty list in the Loading state; file
            // clicks run in viewModelScope, so they outlive this view.
            showChatHistory(
                messageItemList = chatsState ?: emptyList(),
                onBackClick = { requireActivity().onBackPressed() },
                onCloseClick = { bottomSheetBackstack.close() },
                onFileClick = { viewModel.viewModelScope.launch { FileClickCoroutine(viewModel, it)(this) } },
                viewState = screenState ?: ChatViewState.Loading,
                enabled = multipleEntries
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each event opens a file in whichever app handles its MIME type; the observer stops with
        // the view's lifecycle.
        viewModel.pendingEvents.observe(viewLifecycleOwner) { (file, mime) ->
            val context = requireContext()
            // getUriForFile throws if the file lies outside the paths configured for this provider
            // authority.
            val uri =
                FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".file_provider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(uri, mime)
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app handles that MIME type, the error is logged and a toast is shown
                // instead of crashing.
                Logger2.error(e)
                Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        val chatHistoryKey = key as ChatHistoryKey
        // Both backstacks are resolved before loading starts; the bottom sheet one is created lazily.
        navigatorBackstack
        bottomSheetBackstack
        // Both loads run in viewModelScope; the first one is cancelled when the view is destroyed.
        startJob = viewModel.viewModelScope.launch { OnStartCoroutine(viewModel)(this) }
        // Only one chat loading runs at a time.
        viewModel.refreshJob?.cancel()
        viewModel.refreshJob = viewModel.viewModelScope.launch { LoadChatCoroutine(viewModel, chatHistoryKey).run() }
    }

    /**
     * Only the start-up job stops here; the chat load in refreshJob keeps running in
     * viewModelScope.
     */
    override fun onDestroyView() {
        startJob?.cancel()
        startJob = null
        super.onDestroyView()
    }
}
