/*
 * Shows the document list of a DoctorDetailDocumentsScreenKey in a Compose view and opens a tapped
 * document as a PDF screen. onCreate takes the view model factory from the app component, before
 * the viewModel delegate is first read. onCreateView reads the title and documents from the key
 * and wires back, close and document taps. onViewCreated then hands the view model the
 * bottom-sheet back stack, which the tap handler uses to push the PDF screen.
 */
package app.model2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.AnalyticsConstants
import app.ui.createComposeView
import app.base.BaseDutyFragment
import util.initFragmentView as setUpFragment
import pdf.PdfScreenKey
import ru.lordavel.lanrovex.App

class DoctorDetailFragment : BaseDutyFragment(0) {

    /**
     * Resolved on first use, because requireContext needs the fragment to be attached.
     */
    private val bottomSheetBackstack: BottomSheetBackstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(requireContext())
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: DocumentsViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads viewModel, because the viewModels delegate builds the
        // view model with this factory.
        viewModelFactory = (App.instance.appComponent as AppComponent2).createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(this, requireContext())
        // Computed once, when the view is built. The value given to the screen does not follow
        // later back stack changes.
        val enabled = AnalyticsConstants.hasMultipleEntries(bottomSheetBackstack)
        val screenKey = key as DoctorDetailDocumentsScreenKey
        val documents = screenKey.documents
        val title = screenKey.screenTitle
        view.setContent {
            DocumentsScreen(
                title = title,
                enabled = enabled,
                onBackClick = requireActivity()::onBackPressed,
                onCloseClick = bottomSheetBackstack::jumpToRoot,
                documents = documents,
                onDocumentClick = {
                    it.fileName?.let { fileName ->
                        val url = viewModel.urlHelper.buildUrl(fileName)
                        // Builds the URL from the file name with the view model's helper and
                        // pushes a PDF screen onto the view model's back stack, which
                        // onViewCreated assigns. A document whose fileName is null does nothing on
                        // tap.
                        viewModel.bottomSheetBackstack.push(PdfScreenKey(url))
                    }
                }
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reading the delegate here creates the view model, using the factory set in onCreate.
        val viewModel = viewModel
        // Fails early if the screen key has an unexpected type
        key as DoctorDetailDocumentsScreenKey
        setUpFragment(this)
        // Gives the view model the fragment's back stack, so document taps push onto the same
        // stack that the close button jumps to the root of.
        viewModel.bottomSheetBackstack = bottomSheetBackstack
    }
}
