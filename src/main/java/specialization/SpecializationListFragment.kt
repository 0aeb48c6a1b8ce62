/*
 * Shows a searchable list of specializations and opens the doctor list for the one tapped. The
 * key's list seeds the view model in onViewCreated, and the view model's LiveData drive the
 * Compose screen. Each keystroke stores the query and starts a new filter coroutine after
 * cancelling the last one. The factory set in onCreate must exist before the view model is first
 * read in onCreateView.
 */
package specialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseDutyFragment
import com.zhuinden.simplestackextensions.fragmentsktx.lookup
import doctorlist.DoctorListKey
import kotlinx.coroutines.launch
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import ru.lordavel.lanrovex.App
import ui.doctorfilter.ClinicSearchState
import util.initFragmentView
import app.ui.createComposeView

class SpecializationListFragment : BaseDutyFragment(0) {

    /**
     * Resolved from the context on first use, so it is only read once the fragment is attached.
     */
    private val presenterLazy = lazy { requireContext().getBottomSheetBackstack() }
    private val vm: SpecializationListViewModel by viewModels { viewModelFactory }
    /**
     * Must be assigned before vm is first read, because the viewModels delegate builds the view
     * model lazily with this factory.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.createPluginRegistry()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        // Read once when the view is built, so later backstack changes do not update it until the
        // view is recreated.
        val shouldShowBackArrow = presenterLazy.value.hasMultipleEntries()
        view.setContent {
            // Both states are null until their LiveData holds a value; the fallbacks below turn
            // that into an empty query and an empty list.
            val searchInput = vm.searchInput.observeAsState()
            val specializations = vm.specializations.observeAsState()
            SpecializationScreen(
                searchActive = shouldShowBackArrow,
                onBackClick = { requireActivity().onBackPressed() },
                onCloseClick = { presenterLazy.value.close() },
                searchInput = searchInput.value ?: "",
                onSearchInputChange = { value ->
                    vm.searchInput.value = value
                    // Restart the search for every new input
                    vm.searchJob?.cancel()
                    vm.searchJob = vm.viewModelScope.launch {
                        vm.filterSpecializations(value)
                    }
                },
                list = specializations.value ?: listOf(),
                onSpecializationItemClick = {
                    // The doctor list and its filter sheet read the choice and the list from the shared state.
                    lookup<ClinicSearchState>().apply { patients.value = vm.key.data; selectedPatient.value = it }
                    presenterLazy.value.goTo(
                        DoctorListKey(it.id, it.title)
                    )
                }
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if this fragment was opened with any other key type.
        val specializationListKey = key as SpecializationListKey
        initFragmentView(this)
        // The item click handler reads vm.key and copies its list into ClinicSearchState.
        vm.key = specializationListKey
        vm.specializations.value = specializationListKey.data
    }
}
