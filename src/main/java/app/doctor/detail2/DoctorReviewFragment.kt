package app.doctor.detail2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.base.BaseDutyFragment
import app.consultation.detail.CreateConsultationDetailKey
import app.doctor.detail.DoctorDetailContent
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import `is`.DoctorDetailKey
import ru.lordavel.lanrovex.App

/**
 * The commercial doctor's card (CommercialDoctorDetailScreenKey). Booking takes the doctor's
 * closest free slot to the consultation order.
 */
class DoctorReviewFragment : BaseDutyFragment() {

    private val viewModel: CommercialDoctorDetailViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val doctor by viewModel.doctor.collectAsState()
                val doctorState by viewModel.doctorState.collectAsState()
                DoctorDetailContent(
                    loading = doctorState == ChatViewState.Loading,
                    viewState = doctorState,
                    onRefresh = viewModel::fetchDoctor,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    onCloseClick = { bottomSheetBackstack.jumpToRoot() },
                    doctor = doctor,
                    onClinicClick = {},
                    onMakeAppointmentClick = {
                        val shown = doctor
                        val slot = shown?.closestSlot
                        if (shown != null && slot != null) {
                            bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, shown, slot))
                        }
                    },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val key = getKey<CommercialDoctorDetailScreenKey>()
        viewModel.screenKey = DoctorDetailKey(key.doctorId, key.slug, key.doctorSystemId, key.doctorSpecializationId)
        if (viewModel.doctor.value == null) viewModel.fetchDoctor()
    }
}
