/*
 * Shows one insurance policy as a Compose screen on the bottom-sheet back stack. onViewCreated
 * gives the key's policy to the view model, and the screen observes that policy and the view
 * state. A PDF file the view model emits opens as a PDF screen on the same stack.
 */
package app.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import kotlinx.coroutines.launch
import pdf.PdfScreenKey
import ru.lordavel.lanrovex.App

class InsuranceDescriptionFragment : BaseDutyFragment() {

    private val viewModel: InsuranceDescriptionViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    /**
     * The lookup waits until first use because requireContext throws while the fragment is not
     * attached.
     */
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // The state reads Ready until the view model posts one, and policy stays null
                // until onViewCreated sets it.
                val viewState by viewModel.viewState.observeAsState(ChatViewState.Ready)
                val policy by viewModel.description.observeAsState()
                InsuranceDescriptionScreen(
                    isInternetAvailable = true,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    onCloseClick = { bottomSheetBackstack.jumpToRoot() },
                    viewState = viewState,
                    policy = policy,
                    onGetPdfClick = { lifecycleScope.launch { OnGetPdfClickCoroutine(viewModel)() } },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val key = getKey<InsuranceDescriptionScreenKey>()
        viewModel.screenKey = key
        viewModel.description.value = key.insurancePolicy
        // The observer is bound to the view's lifecycle, so it goes away with the view and a
        // recreated view registers a new one.
        viewModel.pdfFileEvent.observe(viewLifecycleOwner) { file ->
            bottomSheetBackstack.goTo(PdfScreenKey(file = file))
        }
    }
}
