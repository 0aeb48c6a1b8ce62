/*
 * Shows the commercial doctor card through DoctorDetailSections. It binds the view model's flows
 * for the doctor, its load state, the favourite flag and the feedback state, query, filtered list
 * and order, and routes clicks to the bottom sheet backstack. The screen key it receives is turned
 * into the DoctorDetailKey the view model loads by. Rows of the diplomas' list become
 * DoctorDetailDocument lists here, so the documents screen gets ready data.
 */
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
import app.model2.DoctorDetailDocument
import app.model2.DoctorDetailDocumentsScreenKey
import app.model2.FeedbackItem
import app.model4.Doctor
import app.navigation.fragments.getBottomSheetBackstack
import `is`.DoctorDetailKey
import ls.DoctorJobsKey
import ru.lordavel.lanrovex.App
import java.util.Date
import java.util.GregorianCalendar

/**
 * The commercial doctor's card (CommercialDoctorDetailScreenKey): favourite, feedback, the
 * diplomas' documents and the workplaces; booking takes the slot chosen on the card.
 */
class DoctorReviewFragment : BaseDutyFragment() {

    /**
     * Fragment-scoped, so the loaded doctor and the feedback query survive view recreation.
     */
    private val viewModel: CommercialDoctorDetailViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val doctor by viewModel.doctor.collectAsState()
                val doctorState by viewModel.doctorState.collectAsState()
                val isFavorite by viewModel.isFavorite.collectAsState()
                val feedbackState by viewModel.feedbackState.collectAsState()
                val feedbackQuery by viewModel.feedbackQuery.collectAsState()
                // The list shows the view model's filtered feedback, while the raw query text is
                // shown in the field and written back through StringValueForwarder.
                val feedbacks by viewModel.filteredFeedback.collectAsState()
                val feedbackOrder by viewModel.feedbackSortOrder.collectAsState()
                // The booking time goes to the consultation key as whole seconds, so a Date of
                // 1700000000123 ms becomes 1700000000. A document row opens with the row's string
                // resource as its title. Every click needs a loaded doctor and does nothing while
                // it is null.
                DoctorDetailSections.showDoctorScreen(
                    viewState = doctorState,
                    onRefresh = viewModel::fetchDoctor,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    doctor = doctor,
                    onShareClick = {},
                    onFavoriteClick = FavoriteClickFunction(viewModel),
                    isFavorite = isFavorite,
                    onShowAllClick = { doctor?.let { bottomSheetBackstack.goTo(DoctorJobsKey(it.jobs)) } },
                    onDocumentTypeClick = { item ->
                        doctor?.let { bottomSheetBackstack.goTo(DoctorDetailDocumentsScreenKey(getString(item.titleRes), documentsOf(it, item))) }
                    },
                    onFeedbackTabSelected = OnFeedbackTabSelected(viewModel),
                    feedbackViewState = feedbackState,
                    feedbackSearchText = feedbackQuery,
                    onFeedbackSearchTextChange = StringValueForwarder { viewModel.feedbackQuery.value = it },
                    feedbackList = feedbacks,
                    feedbackOrder = feedbackOrder,
                    onFeedbackOrderValueChange = OnFeedbackOrderChange(viewModel),
                    onMakeAppointmentClick = { time ->
                        doctor?.let { bottomSheetBackstack.goTo(CreateConsultationDetailKey(0, it, time.time / 1000)) }
                    },
                    onDateSelected = {},
                    onTimeSelected = {},
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fields are copied positionally into DoctorDetailKey as id, slug, system id and
        // specialization id, so both keys' orders must stay in step.
        val key = getKey<CommercialDoctorDetailScreenKey>()
        viewModel.screenKey = DoctorDetailKey(key.doctorId, key.slug, key.doctorSystemId, key.doctorSpecializationId)
        // Fetches only when no doctor survived from an earlier view.
        if (viewModel.doctor.value == null) viewModel.fetchDoctor()
    }

    /** The documents behind one row of the diplomas' list; a year stands as the 1st of January. */
    private fun documentsOf(doctor: Doctor, item: FeedbackItem): List<DoctorDetailDocument> {
        // Used only where an entry has no name of its own.
        val title = getString(item.titleRes)
        // A year of 2015 becomes midnight on 1 January 2015 in the local time zone, and a null
        // year gives a null date.
        fun year(value: Int?): Date? = value?.let { GregorianCalendar(it, 0, 1).time }
        // Used as an expression without else, so the when must cover every FeedbackItem, and a new
        // item will not compile until it is handled here.
        return when (item) {
            // One document per entry, with the university and the speciality as the first two
            // values.
            FeedbackItem.UNIVERSITY_EDUCATION_MEDICAL -> doctor.universityEducations.map { DoctorDetailDocument(it.university, it.speciality, year(it.graduationYear)) }
            FeedbackItem.ADDITIONAL_EDUCATION_MEDICAL -> doctor.additionalEducations.map { DoctorDetailDocument(it.name, it.organization, year(it.year)) }
            // Accreditation and award rows give one document per entry, each titled with the row's
            // title and carrying only the diploma file. Awards are read from categories.
            FeedbackItem.ACCREDITATION -> doctor.accreditations.map { DoctorDetailDocument(title, fileName = it.fileDiploma) }
            FeedbackItem.AWARD -> doctor.categories.map { DoctorDetailDocument(title, fileName = it.fileDiploma) }
            // At most one document: a null degree or rank gives an empty list, and a null
            // directionOfStudyName falls back to the row title.
            FeedbackItem.SCIENCE_DEGREE -> listOfNotNull(doctor.scienceDegree).map { DoctorDetailDocument(it.directionOfStudyName ?: title, fileName = it.fileDiploma) }
            FeedbackItem.QUALIFICATION_CATEGORY -> listOfNotNull(doctor.rank).map { DoctorDetailDocument(it.directionOfStudyName ?: title, fileName = it.fileDiploma) }
        }
    }
}
