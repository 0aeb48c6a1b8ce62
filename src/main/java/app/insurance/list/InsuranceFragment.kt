package app.insurance.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.navigation.fragments.AnalyticsConstants
import app.insurance.InsuranceDescriptionScreenKey
import app.insurance.form.AddPolicyKey
import app.ui.createComposeView
import app.navigation.BottomSheetBackstack
import app.injection.AppComponent2
import app.ui.base.BaseFragment
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App
import insurance.InsuranceService

internal class InsuranceFragment : BaseFragment() {
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: InsuranceViewModel by viewModels(
        { this },
        { viewModelFactory }
    )
    private val router: BottomSheetBackstack by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    private val service by lazy { getNavigatorBackstack().lookupService(InsuranceService::class.java.name) as InsuranceService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads viewModel: the viewModels delegate reads the lateinit
        // factory on first access and would throw if it were still unset.
        viewModelFactory = (App.AppInstanceHolder.getInstance().getApplicationComponent() as AppComponent2).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Computed once per view creation, not on recomposition.
        val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(router)
        view.setContent {
            // Held only in composition, so the dialog flag resets to false whenever the view is
            // recreated.
            val addPolicyErrorDialogOpened = remember { mutableStateOf(false) }
            PolicyScreen(viewModel.policiesState.value,
                hasMultipleEntries = hasMultipleEntries,
                onClose = router::close,
                onBackClick = { requireActivity().onBackPressed() },
                screenState = viewModel.screenState.value,
                onRetry = viewModel::fetchPolicies,
                onAddPolicyClick = { router.navigateTo(AddPolicyKey()) },
                onPolicyClick = { policy -> router.navigateTo(InsuranceDescriptionScreenKey(policy)) },
                onErrorCloseClick = remember(addPolicyErrorDialogOpened) { { addPolicyErrorDialogOpened.value = false } },
                onErrorRetryClick = remember(addPolicyErrorDialogOpened) { { addPolicyErrorDialogOpened.value = true } },
                addPolicyErrorDialogOpened = addPolicyErrorDialogOpened.value)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so the observer stops with the view. Each change
        // notification refetches the list.
        service.insuranceCloseEvent.observe(viewLifecycleOwner) {
            viewModel.fetchPolicies()
        }
        // Initial load, independent of any change notification.
        viewModel.fetchPolicies()
    }

}
