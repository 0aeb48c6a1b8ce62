/*
 * Shows the user's insurance policies in a Compose view hosted by a fragment, with
 * InsuranceViewModel supplying the policy list and screen state. The view model factory is fetched
 * from the app component in onCreate, and the viewModels delegate reads it on first access, so the
 * view model must not be touched before onCreate. onViewCreated loads the policies once and
 * reloads them each time InsuranceService reports an insurance close event. All navigation (close,
 * add policy, open description) goes through the bottom sheet backstack router.
 */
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
import app.ui.base.BaseFragment
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App
import insurance.InsuranceService

internal class InsuranceFragment : BaseFragment() {
    /**
     * Set in onCreate; reading viewModel before that throws, because the delegate's
     * factoryProducer returns this lateinit field.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: InsuranceViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val router: BottomSheetBackstack by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    /**
     * Looked up by class name and cast, so a service of any other type under that name throws
     * ClassCastException on first use.
     */
    private val service by lazy { getNavigatorBackstack().lookupService(InsuranceService::class.java.name) as InsuranceService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Computed once per view creation, so the expanded flag does not follow later backstack
        // changes while the view lives.
        val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(router)
        view.setContent {
            // Held only in composition: true shows every policy, false only the active ones.
            val showAll = remember { mutableStateOf(true) }
            val policies = viewModel.policiesState.value
            PolicyScreen(
                policyList = if (showAll.value) policies else policies.filter { it.active == true },
                isExpanded = hasMultipleEntries,
                onCloseClick = router::close,
                onBackClick = { requireActivity().onBackPressed() },
                viewState = viewModel.screenState.value,
                onRefresh = viewModel::fetchPolices,
                onAddPolicyClick = { router.goTo(AddPolicyKey()) },
                onDescriptionClick = { policy -> router.goTo(InsuranceDescriptionScreenKey(policy)) },
                onOnlyActiveClick = { showAll.value = false },
                onShowAllClick = { showAll.value = true },
                inActive = showAll.value)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added for each new view.
        service.insuranceCloseEvent.observe(viewLifecycleOwner) {
            viewModel.fetchPolices()
        }
        // Initial load runs on every view creation, independent of close events.
        viewModel.fetchPolices()
    }

}
