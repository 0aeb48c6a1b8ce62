package app.doctor.detail2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import ru.lordavel.lanrovex.ui.theme.component.CardShape
import ru.lordavel.lanrovex.ui.theme.component.DecoratedTextField
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton
import ru.lordavel.lanrovex.ui.theme.component.TextInputSize
import ru.lordavel.lanrovex.ui.theme.component.TextInputType
import app.ui.ChatViewState
import app.model4.Doctor
import app.model4.OrderType
import app.theme.LocalChatColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DoctorDetailSections {

    // ── Screen body ──────────────────────────────────────────────────────────

    @Composable
    fun DoctorDetailBody(
        onBackClick: () -> Unit,
        onRetryClick: () -> Unit,
        onFavoriteChange: (Boolean) -> Unit,
        isFavorite: Boolean,
        doctor: Doctor,
        onCallClick: () -> Unit,
        onDateChange: (Date?) -> Unit,
        onTabChange: () -> Unit,
        screenState: ChatViewState,
        searchQuery: String,
        onSearchChange: (String) -> Unit,
        feedbackOrder: OrderType,
        onFeedbackOrderChange: (OrderType) -> Unit,
        feedbacks: List<DoctorFeedbackResponse>,
        onBookClick: (Date) -> Unit,
        onSlotClick: (Date) -> Unit,
        onMonthChange: (Date) -> Unit,
    ) {
        // Starts at zero, so the content has no bottom padding until the button has been measured
        // once. It is updated from the button's onSizeChanged.
        var buttonSize by remember { mutableStateOf(IntSize(0, 0)) }
        val buttonHeight = with(LocalDensity.current) { buttonSize.height.toDp() }
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // This is kept outside the scrolling Column because both AppointmentTab and the
            // booking button read it. The button stays disabled while it is null.
            var selectedDate by remember { mutableStateOf<Date?>(null) }
            // Bottom padding keeps the content clear of the booking button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = buttonHeight)
                    .composed { navigationBarsPadding() }
            ) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                        .background(LocalChatColors.current.surface)
                ) {
                    // Only the header gets no top padding. Each following section is spaced 16dp
                    // below the previous one, and the footer also gets 16dp at the bottom before
                    // the rounded clip edge.
                    DoctorHeader(Modifier, isFavorite, onBackClick, onRetryClick, onFavoriteChange, doctor)
                    DoctorInfoSection(Modifier.padding(top = 16.dp), doctor)
                    DoctorCountersSection(Modifier.padding(top = 16.dp), doctor.counters)
                    DoctorDetailsSection(Modifier.padding(top = 16.dp), doctor)
                    DoctorExtraSection(Modifier.padding(top = 16.dp), doctor)
                    DoctorFooterSection(Modifier.padding(top = 16.dp, bottom = 16.dp), doctor)
                }
                var selectedTab by remember { mutableStateOf(DetailTab.APPOINTMENT) }
                // LaunchedEffect also runs on first composition, so onTabChange fires once for the
                // initial APPOINTMENT tab as well as on every switch.
                LaunchedEffect(selectedTab) {
                    onTabChange()
                }
                DetailTabs(Modifier.padding(top = 16.dp), selectedTab, { selectedTab = it })
                Crossfade(targetState = selectedTab, label = "") { tab ->
                    if (tab == DetailTab.APPOINTMENT) {
                        AppointmentTab(
                            doctor = doctor,
                            selectedDate = selectedDate,
                            onSelectedDateChange = { selectedDate = it },
                            onMonthChange = onMonthChange,
                            onSlotClick = onSlotClick,
                            onCallClick = onCallClick,
                            onDateChange = onDateChange,
                        )
                    } else {
                        TabContent(
                            state = screenState,
                            searchQuery = searchQuery,
                            onSearchChange = onSearchChange,
                            feedbackOrder = feedbackOrder,
                            onFeedbackOrderChange = onFeedbackOrderChange,
                            feedbacks = feedbacks,
                        )
                    }
                }
            }
            // Empty slots are checked first, so a price is only shown when slots exist. Any price
            // of zero or below, including a negative one, gets the free text.
            val buttonText = if (doctor.slots.isEmpty()) {
                stringResource(R.string.commercial_doctor_detail_make_appointment_not_available)
            } else if (doctor.price <= 0L) {
                stringResource(R.string.commercial_doctor_detail_make_appointment_price_free)
            } else {
                stringResource(R.string.commercial_doctor_detail_make_appointment_price, doctor.price)
            }
            // onSizeChanged comes before padding and navigationBarsPadding, so the measured height
            // includes the 16dp padding and the navigation bar inset. That full height becomes the
            // content's bottom padding.
            PrimaryButton(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged { buttonSize = it }
                    .padding(16.dp)
                    .composed { navigationBarsPadding() },
                PaddingValues(24.dp, 12.dp, 24.dp, 12.dp),
                selectedDate != null,
                buttonText,
                { selectedDate?.let(onBookClick) },
            )
        }
    }

    @Composable
    fun TabContent(
        modifier: Modifier = Modifier,
        state: ChatViewState,
        searchQuery: String,
        onSearchChange: (String) -> Unit,
        feedbackOrder: OrderType,
        onFeedbackOrderChange: (OrderType) -> Unit,
        feedbacks: List<DoctorFeedbackResponse>,
    ) {
        Crossfade(targetState = state) {
            FeedbackSection(
                modifier = modifier,
                searchQuery = searchQuery,
                onSearchChange = onSearchChange,
                feedbackOrder = feedbackOrder,
                onFeedbackOrderChange = onFeedbackOrderChange,
                feedbacks = feedbacks,
            )
        }
    }

    @Composable
    fun FeedbackSection(
        modifier: Modifier = Modifier,
        searchQuery: String,
        onSearchChange: (String) -> Unit,
        feedbackOrder: OrderType,
        onFeedbackOrderChange: (OrderType) -> Unit,
        feedbacks: List<DoctorFeedbackResponse>,
    ) {
        // The empty placeholder appears only when there is no query. With a query and no results,
        // the search field stays visible so the query can still be edited.
        if (feedbacks.isEmpty() && searchQuery.isBlank()) {
            KeyValueRow(
                modifier = modifier,
                title = stringResource(R.string.commercial_doctor_detail_feedback_empty_title),
                subtitle = stringResource(R.string.commercial_doctor_detail_feedback_empty_subtitle),
            )
        } else {
            // Both formats use the default locale and are remembered once, not rebuilt on every
            // recomposition.
            val dayMonthFormat = remember {
                SimpleDateFormat("dd MMM", Locale.getDefault())
            }
            val fullDateFormat = remember {
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            }
            // Captured on first composition only, so a screen left open across a year boundary
            // keeps comparing against the old year.
            val currentYear = remember {
                Calendar.getInstance().get(Calendar.YEAR)
            }
            // One Calendar instance is shared and reassigned for each feedback. It is only touched
            // inside remember, during composition.
            val calendar = remember {
                Calendar.getInstance()
            }

            Column(modifier = modifier.fillMaxWidth()) {
                KeyValueRow(
                    title = stringResource(R.string.commercial_doctor_detail_feedback_info_title),
                    subtitle = stringResource(R.string.commercial_doctor_detail_feedback_info_subtitle),
                )
                DecoratedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    size = TextInputSize.M,
                    type = TextInputType.Regular,
                    shape = CardShape.DEFAULT,
                    value = searchQuery,
                    onValueChange = onSearchChange,
                    placeholder = "Поиск по отзывам",
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    leadingIconRes = R.drawable.ic_search,
                )
                // This branch is reached only with a non-blank query, because the blank-query
                // empty case was handled above.
                if (feedbacks.isEmpty()) {
                    showNothingFound(modifier = Modifier.padding(top = 16.dp))
                } else {
                    EnumDropdown(
                        modifier = Modifier.padding(top = 16.dp),
                        feedbackOrder = feedbackOrder,
                        onFeedbackOrderChange = onFeedbackOrderChange,
                    )
                    // The first item gets 16dp top padding and later items get 8dp. For example,
                    // three feedbacks are spaced 16, 8 and 8.
                    feedbacks.forEachIndexed { index, feedback ->
                        val padding = if (index > 0) 8.dp else 16.dp
                        // Dates from the current year are shown without the year.
                        val date = remember(feedback.e) {
                            val date = feedback.e
                            if (date != null) {
                                calendar.time = date
                                if (calendar.get(Calendar.YEAR) == currentYear) {
                                    dayMonthFormat
                                } else {
                                    fullDateFormat
                                }
                            } else {
                                // A null date falls back to the full format, and the formatter is
                                // still passed to showFeedback.
                                fullDateFormat
                            }
                        }
                        showFeedback(
                            modifier = Modifier.padding(top = padding),
                            response = feedback,
                            format = date,
                        )
                    }
                }
            }
        }
    }

}
