/*
 * Bottom-sheet screen where the user sets doctor search criteria. The view model loads clinics,
 * and the fragment copies them into a shared ClinicSearchState found in the backstack. The Compose
 * content reads every criterion from that shared state and writes the user's choices straight back
 * into it, while Apply goes through the view model. The factory must be set in onCreate, before
 * the view model is first read.
 */
package ui.doctorfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDutyFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import app.navigation.fragments.getBottomSheetBackstack
import ru.lordavel.lanrovex.App
import app.ui.ChatViewState
import app.ui.createComposeView

/**
 * Screen to pick search criteria - for searching a list of doctors.
 */
internal class DoctorListFilterFragment : BaseDutyFragment(0) {

    /**
     * Lazy because requireContext only succeeds once the fragment is attached.
     */
    private val bottomSheetBackstackLazy = lazy {
        requireContext().getBottomSheetBackstack()
    }
    private val filterControllerLazy = lazy {
        // The shared state is found in the backstack services under the fully qualified class
        // name.
        val key = ClinicSearchState::class.java.name
        backstack.lookupService<ClinicSearchState>(key)
    }

    private val viewModel: DoctorListFilterViewModel by viewModels { viewModelFactory }
    private val filterController: ClinicSearchState by filterControllerLazy

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModels reads this lateinit factory on the view model's first access in onCreateView
        // or onViewCreated, so it must be assigned first or that access throws.
        viewModelFactory = App.instance.appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // Before the first emission, values fall back to defaults: empty lists, empty query,
            // Loading state and the ADULT age group.
            val state = viewModel.state.observeAsState().value
            val patients = filterController.patients.observeAsState().value ?: emptyList()
            val clinics = filterController.clinics.observeAsState().value ?: emptyList()
            val searchQuery = filterController.searchQuery.observeAsState().value.orEmpty()
            // The age group is collected as a flow rather than observed as LiveData, unlike the
            // other criteria.
            val currentPatientAgeGroup = filterController.uiState.collectAsState().value
            val currentSelectedPatient = filterController.selectedPatient.observeAsState().value
            val currentSelectedClinic = filterController.selectedClinic.observeAsState().value

            // The patients list and the selected patient fill the specialization slots. Every
            // callback writes only to the shared state, so the view model sees the choices only
            // when it reads them on Apply.
            DoctorFilterSheet(
                    specializations = patients,
                    clinics = clinics,
                    fio = searchQuery,
                    ageGroup = currentPatientAgeGroup ?: PatientAgeGroup.ADULT,
                    selectedSpecialization = currentSelectedPatient,
                    selectedClinic = currentSelectedClinic,
                    viewState = state ?: ChatViewState.Loading,
                    onApplyClick = viewModel::onApplyClick,
                    onSpecializationSelected = {
                        filterController.selectedPatient.value = it
                    },
                    onAdultOrChildrenClicked = {
                        filterController.uiState.value = it
                    },
                    onClinicSelected = {
                        filterController.selectedClinic.value = it
                    },
                    onFioChange = {
                        filterController.searchQuery.value = it
                    }
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets ADULT only when nothing is set yet, so a choice already held in the shared state
        // survives recreating the view.
        if (filterController.uiState.value == null) {
            filterController.uiState.value = PatientAgeGroup.ADULT
        }

        // Mirrors the loaded clinics into the shared state, which the Compose content reads.
        // Observing with viewLifecycleOwner ends this when the view is destroyed.
        viewModel.clinics.observe(viewLifecycleOwner) {
            filterController.clinics.value = it
        }

        // The cast fails if this fragment was created by a different key type. initialize starts a
        // clinic fetch, so each view creation reloads the clinics.
        viewModel.initialize(
                key = this@DoctorListFilterFragment.key as DoctorListFilterKey,
                backstack = backstack,
                bottomSheetBackstack = bottomSheetBackstackLazy.value,
                doctorFilterController = filterController
        )
    }
}
