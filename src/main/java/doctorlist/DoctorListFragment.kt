/*
 * Hosts the doctor list screen, rendering it in a compose view from a looked-up search state and a
 * view model and keeping the two in step. A change to the query, clinic, selected patient or
 * loaded doctors reruns the view model's filter, and so does an emission of the state's uiState
 * flow. The filter's result goes back into the state's specialists, which the screen displays.
 * Each user action is a small callable object that holds this fragment. The factory must be set in
 * onCreate before the view model is first used, and onViewCreated gives the view model its key and
 * sheet back stack before fetching.
 */
package doctorlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ru.lordavel.lanrovex.BuildConfig
import app.ui.base.BaseFragment
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import com.zhuinden.simplestackextensions.fragmentsktx.lookup
import analytics.AnalyticsEvent
import app.ui.ChatViewState
import ui.doctorfilter.ClinicSearchState
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import app.ui.collectLifecycleFlow
import app.ui.createComposeView

class DoctorListFragment : BaseFragment(0) {

  /**
   * This is assigned in onCreate. The viewModels delegate reads it when viewModel is first
   * accessed, so any earlier access fails on the uninitialised lateinit.
   */
  lateinit var viewModelFactory: ViewModelProvider.Factory
  val bottomSheetBackstack: BottomSheetBackstack by lazy { getBottomSheetBackstack(requireContext()) }
  /**
   * Resolved by lookup on first access, then reused for the fragment's lifetime.
   */
  val state: ClinicSearchState by lazy {
    lookup<ClinicSearchState>()
  }

  val viewModel: DoctorListViewModel by viewModels { viewModelFactory }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    viewModelFactory = App.instance.appComponent.createPluginRegistry()
  }

  override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
    val composeView = createComposeView(this, requireContext())
    // Computed once per view creation, outside setContent, so recomposition does not recompute it.
    val presenter = hasMultipleEntries(bottomSheetBackstack)
    composeView.setContent {
      val selectedPatient = state.selectedPatient.observeAsState()
      val screenState = viewModel.uiState.observeAsState()
      val specialists = state.specialists.observeAsState()
      val searchQuery = state.searchQuery.observeAsState()
      // Null values fall back to Loading, the all-doctors string resource, an empty list and an
      // empty query, so the screen receives no nulls.
      val uiState = screenState.value ?: ChatViewState.Loading
      val title = selectedPatient.value?.title ?: getString(R.string.doctor_list_all_doctors)
      val doctors = specialists.value ?: emptyList()
      val query = searchQuery.value ?: ""
      // Info blocks are shown only for these two categories and only when the feature is enabled
      val showCategoryInfo: Boolean = BuildConfig.FEATURE_SHOW_INFO_FOR_PERSONAL_HELPER_AND_DISTANCE_MONITORING
      // With the feature flag off, both flags stay false whatever the title. With it on, each is
      // true only on an exact title match.
      val isDistanceMonitoring = showCategoryInfo &&
        selectedPatient.value?.title == "Дистанционный мониторинг"
      val isPersonalHelper = showCategoryInfo &&
        selectedPatient.value?.title == "Персональный помощник"
      DoctorListScreen(
        presenter,
        isDistanceMonitoring,
        isPersonalHelper,
        uiState,
        title,
        doctors,
        query,
        SearchQueryListener(this@DoctorListFragment),
        ReloadAction(this@DoctorListFragment),
        BackPressAction(this@DoctorListFragment),
        ResetStateAction(this@DoctorListFragment),
        ShowDefaultSheetAction(this@DoctorListFragment),
        DoctorSelectedAction(this@DoctorListFragment),
        MakeAppointmentAction(this@DoctorListFragment),
      )
    }
    return composeView
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    val stateVm = state

    // Each trigger reruns the filter over the whole state, so editing the query alone refreshes
    // the shown doctors.
    stateVm.searchQuery.observe(viewLifecycleOwner) { viewModel.onApplyFilter(stateVm) }

    stateVm.selectedClinic.observe(viewLifecycleOwner) { viewModel.onApplyFilter(stateVm) }

    stateVm.selectedPatient.observe(viewLifecycleOwner) { viewModel.onApplyFilter(stateVm) }

    // The fetched list is stored as the unfiltered source before filtering, because
    // ResetStateAction restores specialists from it.
    viewModel.doctors.observe(viewLifecycleOwner) { list ->
      stateVm.doctors.value = list
      viewModel.onApplyFilter(stateVm)
    }

    // The filter's output becomes the specialists list that the compose content observes.
    viewModel.filteredDoctors.observe(viewLifecycleOwner) { list ->
      stateVm.specialists.value = list
    }

    collectLifecycleFlow(stateVm.uiState) {
      viewModel.onApplyFilter(stateVm)
    }

    viewModel.also { vm ->
      val key = getKey<DoctorListKey>()
      backstack
      val sheet = bottomSheetBackstack
      // Key and back stack are set before fetchDoctors, and MakeAppointmentAction later navigates
      // through this back stack.
      vm.key = key
      vm.backstack = sheet
      vm.amplitudeEventHelper.logEvent(AnalyticsEvent.DOCTOR_LIST_OPEN)
      vm.fetchDoctors()
    }
  }
}
