/*
 * Hosts the document list as a Compose screen inside a fragment. onCreateView binds two LiveData
 * streams to DocumentListScreen and wires its callbacks to small action objects. onViewCreated
 * starts the first fetch and listens for file events from the document view model. Each file is
 * opened in an external viewer through a FileProvider content URI.
 */
package documents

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDutyFragment
import app.navigation.BottomSheetBackstack
import app.document.DocumentViewModel
import navigation.getNavigatorBackstack
import app.injection.AppComponent
import logging.Logger
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import app.ui.ChatViewState
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R

class DocumentListFragment : BaseDutyFragment(0) {

    private val bottomSheetBackstack: BottomSheetBackstack by lazy {
        requireContext().getBottomSheetBackstack()
    }

    /**
     * Assigned in onCreate, and both viewModels delegates read it lazily, so touching either view
     * model before onCreate would hit an uninitialised lateinit property.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val documentListViewModel: DocumentListViewModel by viewModels { viewModelFactory }
    private val fileViewModel: DocumentViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.viewModelFactory()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        val view = createComposeView(this, requireContext())
        // Read once when the view is created, so the back button's enabled flag does not follow
        // later backstack changes.
        val hasBackstack = bottomSheetBackstack.hasMultipleEntries()
        view.setContent {
            // Both values are null until their LiveData emits, so the screen starts in Loading
            // with an empty document list.
            val state by documentListViewModel.viewState.observeAsState()
            val documents by documentListViewModel.documents.observeAsState()

            DocumentListScreen(
                    isEnabled = hasBackstack,
                    onBackClick = BackPressedAction(this@DocumentListFragment),
                    onCloseClick = BottomSheetCloseAction(bottomSheetBackstack),
                    viewState = state ?: ChatViewState.Loading,
                    onRefresh = RefreshDocumentsAction(documentListViewModel),
                    onDocumentClick = OpenUrlAction(fileViewModel),
                    documentList = documents.orEmpty()
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(documentListViewModel) {
            val backstack = getNavigatorBackstack(this@DocumentListFragment)
            val sheetBackstack = bottomSheetBackstack
            val screenKey = getKey<DocumentListScreenKey>()

            // Starts the initial load; the refresh callback calls this same method later.
            fetchData()
        }
        collectLifecycleFlow(fileViewModel.documentEvents) { (file, mimeType) ->
            val context = requireContext()
            val authority = "com.example.clinic" + ".file_provider"
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws instead of returning a URI.
            val uri = FileProvider.getUriForFile(context, authority, file)

            val newIntent = Intent()

            newIntent.action = Intent.ACTION_VIEW
            // Lets the receiving app read the content URI without needing its own access to the
            // file.
            newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            newIntent.setDataAndType(uri, mimeType)
            try {
                context.startActivity(newIntent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this MIME type, so the error is logged and a short
                // message is shown instead of crashing.
                Logger.error(e)
                Toast.makeText(context, R.string.app_not_found_to_open_file, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }
}
