/*
 * Hosts the doctor card in a Compose view, feeds it the view model's state flows and turns its
 * clicks into moves on the bottom sheet backstack. The view model is scoped to this fragment and
 * outlives view recreation, so a doctor that is already loaded is kept.
 */
package app.doctor.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.base.BaseDutyFragment
import app.call.ui.ClinicDetailKey
import app.di3.AppointmentDateFlutterKey
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import `is`.DoctorDetailKey
import ru.lordavel.lanrovex.App

/** The doctor's card that DoctorDetailKey opens (the deep link `?doctor=` and the doctor list). */
class DoctorDetailFragment : BaseDutyFragment() {

    /**
     * The factory comes from the app component, and viewModels keeps one instance for the life of
     * this fragment.
     */
    private val viewModel: DoctorDetailViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    /**
     * Lazy because the context exists only once the fragment is attached.
     */
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val viewState by viewModel.viewState.collectAsState()
                val doctor by viewModel.doctor.collectAsState()
                // loading is derived from the view state. The clinic click opens only the first
                // clinic and does nothing when the list is null or empty. Booking opens the
                // Flutter booking key for the loaded doctor.
                DoctorDetailContent(
                    loading = viewState == ChatViewState.Loading,
                    viewState = viewState,
                    onRefresh = viewModel::fetchDoctor,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    onCloseClick = { bottomSheetBackstack.jumpToRoot() },
                    doctor = doctor,
                    onClinicClick = { doctor?.clinicList?.firstOrNull()?.let { bottomSheetBackstack.goTo(ClinicDetailKey(null, it)) } },
                    onMakeAppointmentClick = {
                        doctor?.let { bottomSheetBackstack.goTo(AppointmentDateFlutterKey(0, it)) }
                    },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fetchDoctor reads this lateinit key, so it must be set first, and it is set again on
        // every view creation.
        viewModel.screenKey = getKey<DoctorDetailKey>()
        // A doctor kept from before skips the request, for example when the view is rebuilt after
        // returning to this screen.
        if (viewModel.doctor.value == null) viewModel.fetchDoctor()
    }
}
