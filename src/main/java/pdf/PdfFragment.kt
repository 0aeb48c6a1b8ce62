/*
 * Hosts the PDF viewer as a Compose view. Its content collects the view model's viewState and file
 * and passes them to PdfScreen, along with back and close callbacks. The factory must be assigned
 * in onCreate, before the viewModels delegate is first read. The view model is started in
 * onViewCreated with the screen key and both backstacks.
 */
package pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import ru.lordavel.lanrovex.App
import app.ui.createComposeView
import navigation.getNavigatorBackstack

class PdfFragment : BaseDutyFragment(0) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: PdfViewModel by viewModels { viewModelFactory }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val backstack by lazy { getBottomSheetBackstack(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before viewModel is first accessed, since the delegate reads this factory
        // when it creates the view model.
        viewModelFactory = App.instance.appComponent.viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createComposeView(this, requireContext())
        // Read once when the view is built, so the back button does not change if the backstack
        // changes later.
        val shouldShowBackButton = backstack.hasMultipleEntries()
        view.setContent {
            val viewState = viewModel.viewState.collectAsState().value
            val file = viewModel.file.collectAsState().value
            PdfScreen(
                    shouldShowBackButton = shouldShowBackButton,
                    onBackClick = BackPressAction(requireActivity()),
                    onCloseClick = JumpToRootAction(backstack),
                    viewState = viewState,
                    file = file
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.start(getKey<PdfScreenKey>(), getNavigatorBackstack(this), backstack)
    }
}
