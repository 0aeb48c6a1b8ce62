package app.doctor.detail2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseDutyFragment
import app.consultation.detail.CreateConsultationDetailKey
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import `is`.DoctorDetailKey
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import ru.lordavel.lanrovex.ui.theme.component.LoadingState

/**
 * A doctor's card with feedback and free slots, for both DoctorDetailKey and
 * CommercialDoctorDetailScreenKey. A picked slot opens the consultation order for it.
 */
class DoctorReviewFragment : BaseDutyFragment() {

    private val viewModel: CommercialDoctorDetailViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val doctor by viewModel.doctor.collectAsState()
                val doctorState by viewModel.doctorState.collectAsState()
                val isFavorite by viewModel.isFavorite.collectAsState()
                val feedbackState by viewModel.feedbackState.collectAsState()
                val query by viewModel.feedbackQuery.collectAsState()
                val order by viewModel.feedbackSortOrder.collectAsState()
                val feedbacks by viewModel.filteredFeedback.collectAsState()
                val shownDoctor = doctor
                if (doctorState == ChatViewState.Success && shownDoctor != null) {
                    DoctorDetailSections.DoctorDetailBody(
                        onBackClick = { bottomSheetBackstack.goBack() },
                        onRetryClick = viewModel::fetchDoctor,
                        onFavoriteChange = FavoriteClickFunction(viewModel),
                        isFavorite = isFavorite,
                        doctor = shownDoctor,
                        onCallClick = { bottomSheetBackstack.jumpToRoot() },
                        onDateChange = {},
                        onTabChange = OnFeedbackTabSelected(viewModel),
                        screenState = feedbackState,
                        searchQuery = query,
                        onSearchChange = { viewModel.feedbackQuery.value = it },
                        feedbackOrder = order,
                        onFeedbackOrderChange = OnFeedbackOrderChange(viewModel),
                        feedbacks = feedbacks,
                        onBookClick = { date ->
                            bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, shownDoctor, date.time / 1000))
                        },
                        onSlotClick = {},
                        onMonthChange = {},
                    )
                } else if (doctorState == ChatViewState.Error) {
                    ErrorState(onUpdateClick = viewModel::fetchDoctor)
                } else {
                    LoadingState()
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.screenKey = when (val key = key) {
            is CommercialDoctorDetailScreenKey ->
                DoctorDetailKey(key.doctorId, key.slug, key.doctorSystemId, key.doctorSpecializationId)
            else -> key as DoctorDetailKey
        }
        if (viewModel.doctor.value == null) viewModel.fetchDoctor()
        viewLifecycleOwner.lifecycleScope.launch { StartCollectingCoroutine(viewModel).run() }
    }
}
