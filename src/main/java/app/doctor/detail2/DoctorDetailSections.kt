/*
 * Renders a doctor's detail screen in Jetpack Compose. The screen has a header card with actions,
 * avatar, name, stats, contact methods and badges, then two tabs for booking and reading feedback,
 * and a booking button pinned to the bottom. DoctorDetailSections.DoctorDetailBody assembles the
 * screen and owns the chosen time and the selected tab. The sections below it only read the Doctor
 * and report user choices upward through lambdas. Several sections return without drawing anything
 * when their data is empty, so a caller can stack them one after another without checks. Small
 * blocks such as Caption, KeyValueRow and showIconWithLabel keep text styles and rounded card
 * shapes the same across sections.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.model2.FeedbackItem
import app.model4.Specialization
import app.theme.LocalAppColors
import app.ui.getQuantityTextFormatted
import ru.lordavel.lanrovex.ui.theme.component.HtmlText
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.res.painterResource
import app.doctor.detail.DoctorDetailContent
import app.ui.clickableWithoutRipple
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import app.ui.dpToPx
import image.RemoteImage
import com.google.accompanist.insets.ProvideWindowInsets
import app.doctor.detail2.DoctorDetailSections.Caption
import app.doctor.detail2.DoctorDetailSections.KeyValueRow
import app.doctor.detail2.DoctorDetailSections.showIconWithLabel
import app.doctor.detail2.DoctorDetailSections.showTwoLineLabel
import `is`.DoctorDetailJobsScreen
import ru.lordavel.lanrovex.ui.theme.component.TabRow
import ru.lordavel.lanrovex.ui.theme.component.TabRowSize
import ui.theme.ThemedContainer
import androidx.annotation.PluralsRes
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import app.model4.CommunicationMethod
import app.ui.clickableWithRipple
import app.ui.getQuantityText
import androidx.compose.animation.animateContentSize
import androidx.compose.ui.text.TextLayoutResult
import app.theme.ChatTheme
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import app.theme.LocalChatTypography
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.res.pluralStringResource
import app.model4.FeedbackReaction
import app.theme.GridLayout
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import app.model4.DateSlot
import app.theme.DatePickerDialog

// Draws the about, categories and experience sections of a doctor's detail screen.

@Composable
fun drawAbout(modifier: Modifier = Modifier, doctor: Doctor) {
    // Null and blank about texts are both routed to the empty-state card, so the section never
    // shows an empty frame with only a caption.
    val text = doctor.about
    if (text.isNullOrBlank()) {
        KeyValueRow(
            modifier = modifier,
            key = stringResource(R.string.commercial_doctor_detail_about_empty_title),
            value = stringResource(R.string.commercial_doctor_detail_about_empty_subtitle)
        )
    } else {
        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Caption(modifier = Modifier, text = stringResource(R.string.commercial_doctor_detail_about))
            // The card look comes from clip, background and inner padding applied in that order:
            // the background follows the 8dp rounded shape, and the HTML text sits 16dp inside it.
            HtmlText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground)
                    .padding(16.dp),
                text = text,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                color = LocalAppColors.current.textPrimary
            )
        }
    }
}

/**
 * Lists only the document categories the doctor has data for, as tappable rows inside one card,
 * and passes the tapped FeedbackItem to onItemClick. When no category applies it draws nothing,
 * not even the caption.
 */
@Composable
fun drawCategories(
    modifier: Modifier = Modifier,
    doctor: Doctor,
    onItemClick: (FeedbackItem) -> Unit
) {
    // Remembered per doctor, so the filter reruns only when a different Doctor instance arrives.
    // Rows keep FeedbackItem declaration order. For example, a doctor with only accreditations and
    // a rank yields a two-item list holding ACCREDITATION and QUALIFICATION_CATEGORY. The when has
    // no else branch, so a new FeedbackItem constant will not compile until it gets its own rule
    // here.
    val availableItems = remember(doctor) {
        FeedbackItem.values().filter { item ->
            when (item) {
                FeedbackItem.UNIVERSITY_EDUCATION_MEDICAL -> doctor.universityEducations.isNotEmpty()
                FeedbackItem.ADDITIONAL_EDUCATION_MEDICAL -> doctor.additionalEducations.isNotEmpty()
                FeedbackItem.ACCREDITATION -> doctor.accreditations.isNotEmpty()
                FeedbackItem.AWARD -> doctor.categories.isNotEmpty()
                FeedbackItem.SCIENCE_DEGREE -> doctor.scienceDegree != null
                FeedbackItem.QUALIFICATION_CATEGORY -> doctor.rank != null
            }
        }
    }
    // Returning before the Column keeps the caption from appearing above an empty card.
    if (availableItems.isEmpty()) return
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Caption(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = "\u0414\u0438\u043f\u043b\u043e\u043c\u044b \u0438 \u0441\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u044b"
        )
        // Clipping before the background gives the whole list one rounded card, and the rows and
        // dividers are drawn inside that shape.
        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalAppColors.current.cardBackground)
        ) {
            // A 1dp divider is placed before every row except the first, so n rows get n minus one
            // dividers.
            availableItems.forEachIndexed { index, item ->
                if (index > 0) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(LocalAppColors.current.divider)
                    )
                }

                // Each row reports its own FeedbackItem, so the caller learns which category was
                // tapped without any index bookkeeping.
                clickableItemRow(modifier = Modifier, item = item, onClick = onItemClick)
            }
        }
    }
}


/**
 * Draws one specialization as a title, an experience text and a progress bar scaled to twenty
 * years. ExperienceSection calls it once per specialization.
 */
@Composable
fun drawExperience(modifier: Modifier = Modifier, specialization: Specialization) {
    // Missing experience counts as zero, which selects the plain string resource and the minimal
    // bar below.
    val exp = specialization.experienceInYears ?: 0

    // From one year on the plural resource is used, and both the plural quantity and the shown
    // number are capped at twenty. For example, 25 years picks the plural form for 20 and shows
    // "20+", while 7 years picks the form for 7 and shows "7".
    val text = if (exp >= 1) {
        getQuantityTextFormatted(
            R.plurals.commercial_doctor_detail_about_experience,
            if (exp > 20) 20 else exp,
            *arrayOf(if (exp > 20) "20+" else exp.toString())
        )
    } else
        stringResource(R.string.commercial_doctor_detail_about_experience)
    // A null title becomes an empty string, so the left Text still takes its share of the row.
    val ss = specialization.title ?: ""
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The title takes the remaining width through weight(1f) and may wrap to three lines,
        // while the experience text keeps its natural width on the right.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = ss,
                modifier = Modifier.weight(1f),
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = text,
                modifier = Modifier,
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        val shape = RoundedCornerShape(8.dp)
        // Experience bar: fills the track at 20 years, shows a sliver for no experience.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(shape)
                .background(LocalAppColors.current.progressTrack)
        ) {
            // The track fraction is filled / 20. For example, 5 years gives 0.25 of the width and
            // 10 years gives 0.5, while 0 years uses 0.5 and gives 0.025.
            val filled = if (exp > 0) exp.toFloat() else 0.5f
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(filled / 20)
                    .clip(shape)
                    .background(LocalAppColors.current.progressIndicator)
            )
        }
    }
}

/**
 * Shows a caption followed by one icon chip for each communication method the doctor allows, all
 * in a single row.
 */
@Composable
internal fun communicationMethodsSection(
    modifier: Modifier = Modifier,
    doctor: Doctor
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = "Вид связи",
            fontSize = 16.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = LocalChatColors.current.textPrimary
        )

        // A method is shown unless the doctor has it explicitly disabled
        val options = remember(doctor) {
            // Methods are checked in enum order, and a null flag counts as allowed. For example,
            // allowText true, allowAudio null and allowVideo false give chat and audio chips. Each
            // kept method maps to a pair of a string id and a drawable id, so the remembered list
            // holds only resource ids.
            CommunicationMethod.entries
                .filter { method ->
                    when (method) {
                        CommunicationMethod.CHAT -> doctor.allowText != false
                        CommunicationMethod.AUDIO -> doctor.allowAudio != false
                        CommunicationMethod.VIDEO -> doctor.allowVideo != false
                    }
                }
                .map { method ->
                    when (method) {
                        CommunicationMethod.CHAT -> R.string.communication_method_chat to R.drawable.ic_chat_xs
                        CommunicationMethod.AUDIO -> R.string.communication_method_audio to R.drawable.ic_phone_xs
                        CommunicationMethod.VIDEO -> R.string.communication_method_video to R.drawable.ic_video_xs
                    }
                }
        }
        // The pairs are resolved into text and painter here, inside composition, because
        // stringResource and painterResource must be called from composable code.
        options.forEach { (titleRes, iconRes) ->
            showIconWithLabel(
                modifier = Modifier,
                text = stringResource(titleRes),
                icon = painterResource(iconRes)
            )
        }
    }
}

/**
 * A full-width row that shows a FeedbackItem title with a trailing chevron and reports its item
 * when tapped.
 */
@Composable
internal fun clickableItemRow(
    modifier: Modifier = Modifier,
    item: FeedbackItem,
    onClick: (FeedbackItem) -> Unit
) {
    // The click lambda is remembered on onClick and item, so the same lambda instance is passed to
    // clickableWithRipple across recompositions as long as neither changes.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithRipple(remember(onClick, item) { { onClick(item) } })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(item.titleRes),
            fontSize = 16.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = LocalChatColors.current.textPrimary
        )

        // The chevron is tinted with the theme's secondary icon color and has no content
        // description, so only the title is announced.
        Image(
            painter = painterResource(R.drawable.ic_m_chevron_right),
            contentDescription = null,
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconSecondary)
        )
    }
}

/**
 * Shows up to three stat cells for experience years, consultations and reviews. Each cell has a
 * number over its pluralized label. Null counts are dropped, and the card disappears when all
 * three are null.
 */
@Composable
internal fun doctorDetailStats(
    modifier: Modifier = Modifier,
    doctor: Doctor
) {
    // A local helper that turns a nullable count into a pair of number text and plural label, or
    // into null so listOfNotNull can drop it. For example, 12 reviews gives "12" paired with the
    // review plural for quantity 12.
    @Composable
    fun quantityOrNull(value: Int?, @PluralsRes pluralId: Int): Pair<String, String>? {
        val item = value ?: return null
        val label = getQuantityText(pluralId, value)
        return item.toString() to label
    }

    // The order is fixed as experience, consultations, reviews. For example, experience 7,
    // consultations null and reviews 12 give two equal-width cells.
    val stats = listOfNotNull(
        quantityOrNull(
            value = doctor.experienceInYears,
            pluralId = R.plurals.commercial_doctor_detail_experience_years
        ),
        quantityOrNull(
            value = doctor.consultationCount,
            pluralId = R.plurals.commercial_doctor_detail_consultation_count
        ),
        quantityOrNull(
            value = doctor.reviewCount,
            pluralId = R.plurals.commercial_doctor_detail_review_count
        )
    )

    if (stats.isEmpty()) return

    // IntrinsicSize.Min makes the row as tall as its tallest cell. This lets each divider's
    // fillMaxHeight match that height instead of stretching to the space available.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.backgroundSecondary)
            .padding(8.dp)
    ) {
        // Every cell gets weight(1f), so the cells share the width equally whatever their text
        // length.
        stats.forEachIndexed { index, (value, label) ->
            // Vertical divider between neighbouring stats
            if (index > 0) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(LocalChatColors.current.divider)
                )
            }
            showTwoLineLabel(
                modifier = Modifier.weight(1f),
                title = value,
                subtitle = label
            )
        }
    }
}

/**
 * Card shown when a feedback search matches nothing: an icon beside a title and a subtitle, both
 * taken from string resources.
 */
@Composable
internal fun NothingFound(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ChatTheme.colors.backgroundSecondary),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_no_found_xl),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ChatTheme.colors.primary)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(id = R.string.commercial_doctor_detail_feedback_nothing_found_title),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ChatTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.title16Medium
            )
            Text(
                text = stringResource(id = R.string.commercial_doctor_detail_feedback_nothing_found_subtitle),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ChatTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.text14Reg
            )
        }
    }
}

/**
 * One feedback card. Its header holds the diagnosis, or a fallback string, and the formatted date.
 * Below it comes a comment that collapses to five lines with an expand toggle, then up to two tag
 * chips.
 */
@Composable
internal fun Feedback(
    modifier: Modifier = Modifier,
    item: DoctorFeedbackResponse,
    dateFormat: SimpleDateFormat,
) {
    // animateContentSize sits last in the chain, so changes in height from expanding or collapsing
    // the comment are animated inside the rounded background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ChatTheme.colors.background)
            .padding(vertical = 16.dp)
            .animateContentSize(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = item.diagnosis ?: stringResource(id = R.string.commercial_doctor_detail_feedback_no_diagnosis),
                modifier = Modifier.weight(1f),
                color = ChatTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.title16Medium
            )

            // A null date shows an empty string. The caller decides which formatter to use, for
            // example leaving out the year for recent entries.
            Text(
                text = item.date?.let { dateFormat.format(it) } ?: "",
                color = ChatTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.text14Reg
            )
        }

        // Set once the collapsed text did not fit into its line limit
        val isTextOverflowed = remember {
            mutableStateOf(false)
        }

        // Expanded state is kept per card instance and starts collapsed.
        val isExpanded = remember {
            mutableStateOf(false)
        }

        // Remembered on the expanded flag. The collapsed state gives 5 lines and the expand label,
        // and the expanded state gives unlimited lines and the collapse label.
        val (maxLines, textButtonRes) = remember(isExpanded.value) {
            if (isExpanded.value) Int.MAX_VALUE to R.string.commercial_doctor_detail_feedback_text_collapse
            else 5 to R.string.commercial_doctor_detail_feedback_text_expand
        }

        Text(
            text = item.comment ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp),
            color = ChatTheme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            onTextLayout = remember(isTextOverflowed) {
                { result: TextLayoutResult ->
                    if (!isTextOverflowed.value) {
                        // The flag only ever moves from false to true. After expanding, the text
                        // no longer overflows and hasVisualOverflow turns false, so this latch
                        // keeps the toggle visible for collapsing again. A comment that fits into
                        // five lines never sets it and never gets a toggle.
                        isTextOverflowed.value = result.hasVisualOverflow
                    }
                }
            },
            style = ChatTheme.typography.note12Reg
        )

        // The toggle is composed only for comments that overflowed at least once. Tapping it flips
        // isExpanded, which changes maxLines through the remembered pair above.
        if (isTextOverflowed.value) {
            Text(
                text = stringResource(id = textButtonRes),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickableWithoutRipple(remember(isExpanded) { { isExpanded.value = !isExpanded.value } })
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                color = ChatTheme.colors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ChatTheme.typography.buttonS
            )
        }

        // Null tags are dropped, so the card shows zero, one or two chips.
        val satisfactionRatings = listOfNotNull(
            item.primaryTag,
            item.secondaryTag,
        )

        if (satisfactionRatings.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (isTextOverflowed.value) 4.dp else 16.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                satisfactionRatings.forEach {
                    Text(
                        text = stringResource(id = it.title),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(ChatTheme.colors.backgroundSecondary)
                            .padding(6.dp),
                        color = ChatTheme.colors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.caption12Medium
                    )
                }
            }
        }
    }
}

/**
 * Booking tab. It shows the nearest schedule days as buttons, a calendar for other days, the
 * average consultation length, and a grid of times for the chosen day. A tapped time goes up
 * through onDateSelected. A tapped day or a calendar pick sends null there, clearing any chosen
 * time, and every change of the shown day goes up through onSlotSelected.
 */
@Composable
fun DoctorAppointmentSection(
    modifier: Modifier = Modifier,
    doctor: Doctor,
    selectedDate: Date?,
    onDateSelected: (Date?) -> Unit,
    onSlotSelected: (DateSlot?) -> Unit,
) {
    // With no schedule entries, the section is replaced by an empty-state card, and none of the
    // state below is created.
    if (doctor.schedule.isEmpty()) {
        KeyValueRow(
            modifier = modifier
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(LocalAppColors.current.surface)
                .padding(vertical = 16.dp),
            key = stringResource(R.string.commercial_doctor_detail_appointment_empty_title),
            value = stringResource(R.string.commercial_doctor_detail_appointment_empty_subtitle),
        )
    } else {
        // selectedDateState holds only a day picked in the calendar. selectedSlotState is the
        // schedule entry whose times are listed, and it starts at the first entry.
        var selectedDateState by remember { mutableStateOf<Date?>(null) }
        var selectedSlotState by remember { mutableStateOf(doctor.schedule.firstOrNull()) }
        // The nearest five days, led by a date picked in the calendar when it is not among them
        val dates = remember(doctor.schedule, selectedDateState) {
            // For example, schedule days D1 to D8 with D7 picked in the calendar give D7, D1, D2,
            // D3, D4, D5. Picking D3 leaves the five-day list unchanged because D3 is already in
            // it.
            val dates = doctor.schedule.take(5).map { it.date }
            val selected = selectedDateState
            if (selected != null && dates.none { it == selected }) {
                listOf(selected) + dates
            } else {
                dates
            }
        }
        var calendarOpen by remember { mutableStateOf(false) }

        // When a calendar day arrives, the shown slot switches to the schedule entry with that
        // exact date. If the schedule has no such entry it becomes null, which leaves the time
        // grid empty.
        LaunchedEffect(selectedDateState) {
            val date = selectedDateState
            if (date != null) {
                selectedSlotState = doctor.schedule.firstOrNull { it.date == date }
            }
        }
        // Reports every slot change upward, including the first schedule entry on first
        // composition and null when a calendar day has no schedule.
        LaunchedEffect(selectedSlotState) {
            onSlotSelected(selectedSlotState)
        }

        Column(
            modifier = modifier
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(LocalAppColors.current.surface)
        ) {
            Text(
                text = stringResource(R.string.commercial_doctor_detail_appointment_header),
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                color = LocalAppColors.current.textSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val calendarShape = RoundedCornerShape(8.dp)
                // The calendar icon acts as a button that sets calendarOpen, which composes
                // DatePickerDialog at the end of this section. Its border and background are
                // clipped to the same 8dp shape.
                Image(
                    painter = painterResource(R.drawable.ic_calendar_s),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(calendarShape)
                        .background(LocalAppColors.current.surface)
                        .border(2.dp, LocalAppColors.current.divider, calendarShape)
                        .clickable { calendarOpen = true }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    colorFilter = ColorFilter.tint(LocalAppColors.current.primary),
                )
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState())
                        .padding(end = 16.dp),
                ) {
                    // Day labels use the "dd LLL" pattern in the default locale. The formatter is
                    // remembered so it is not rebuilt on every recomposition.
                    val dateFormat = remember { SimpleDateFormat("dd LLL", Locale.getDefault()) }
                    dates.forEachIndexed { index, date ->
                        val selected = date == selectedSlotState?.date ||
                            selectedSlotState == null && date == selectedDateState
                        // A day button is highlighted when it is the shown slot's day. When there
                        // is no slot, the calendar-picked day is highlighted instead, so a picked
                        // day without a schedule still looks chosen. Tapping a day switches the
                        // slot to that day's entry and sends null up, so booking stays disabled
                        // until a new time is picked.
                        Button(
                            modifier = Modifier
                                .padding(start = if (index > 0) 8.dp else 0.dp),
                            buttonType = if (selected) ButtonStyle.PRIMARY else ButtonStyle.LIGHT,
                            buttonSize = ButtonSize.M,
                            buttonShape = ButtonShape.DEFAULT,
                            text = dateFormat.format(date),
                            onClick = {
                                selectedSlotState = doctor.schedule.firstOrNull { it.date == date }
                                onDateSelected(null)
                            },
                        )
                    }
                }
            }

            // The duration row appears only when consultationDurationMinutes is set. The same
            // number serves as the plural quantity and as the format argument. For example, 30
            // selects the plural form for 30 and inserts "30".
            val duration = doctor.consultationDurationMinutes
            if (duration != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(start = 16.dp, top = 16.dp, end = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight()
                            .background(LocalAppColors.current.divider)
                    )
                    Text(
                        text = pluralStringResource(
                            R.plurals.commercial_doctor_detail_appointment_average_consultation_duration,
                            duration,
                            duration,
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 8.dp),
                        color = LocalAppColors.current.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }

            // Times of the shown day, rebuilt only when the slot changes. With no slot the list is
            // empty, and the grid below has zero cells.
            val slots = remember(selectedSlotState) { selectedSlotState?.dates ?: emptyList() }
            val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
            // Lays the times out in four columns. Each cell receives the time list, the currently
            // chosen time and the "HH:mm" formatter, and reports a tapped time through
            // onDateSelected.
            GridLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
                columns = 4,
                itemCount = slots.size,
            ) { index ->
                DateListItemContent(slots, selectedDate, timeFormat) { time -> onDateSelected(time) }(index)
            }
        }

        if (calendarOpen) {
            // The dialog receives the first and last schedule dates. A picked day replaces
            // selectedDateState, which drives the five-day list and the slot effect above. The
            // pick also closes the dialog and clears the chosen time upward.
            DatePickerDialog(
                { calendarOpen = false },
                true,
                doctor.schedule.firstOrNull()?.date,
                doctor.schedule.lastOrNull()?.date,
                null,
                { date: Date ->
                    selectedDateState = date
                    calendarOpen = false
                    onDateSelected(null)
                },
            )
        }
    }
}

/**
 * A top bar made of a back chevron, aligned to the start, stacked above content the caller
 * supplies.
 */
@Composable
fun AppointmentTopBar(
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Clipping to a circle before clickable keeps the touch feedback round. The outer 8dp top
        // padding lies outside the clickable area, while the inner 8dp is inside it.
        Image(
            painter = painterResource(R.drawable.ic_chevron_left_m),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Start)
                .padding(top = 8.dp)
                .clip(CircleShape)
                .clickable(onClick = onBack)
                .padding(8.dp),
        )
        content()
    }
}

/** The card's two tabs: booking and the patients' feedback. */
enum class DetailTab(val title: String) {
    /**
     * The constant order defines the tab index, because DetailTabs passes the ordinal to TabRow
     * and maps tapped indices back through entries.
     */
    APPOINTMENT("Запись"),
    FEEDBACK("Отзывы"),
}

@Composable
fun DetailTabs(modifier: Modifier = Modifier, selected: DetailTab, onSelect: (DetailTab) -> Unit) {
    // TabRow works with plain indices. The selected tab's ordinal goes in, and a tapped index
    // comes back and is turned into a DetailTab, so each label and its constant share one
    // position.
    TabRow(
        modifier.padding(horizontal = 16.dp),
        TabRowSize.M,
        DetailTab.entries.map { it.title },
        selected.ordinal,
    ) { index -> onSelect(DetailTab.entries[index]) }
}

/**
 * Groups the screen-level composables in one object. The suppression covers local variable naming
 * warnings inside it.
 */
@Suppress("LocalVariableName")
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
        onDocumentClick: (FeedbackItem) -> Unit,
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
        // Holds the measured size of the booking button, which is zero until the first layout
        // pass. Because onSizeChanged sits before the 16dp padding and the navigation bar padding
        // in the button's chain, the height includes both. The scrolling column reserves exactly
        // that much space at its bottom.
        var buttonSize by remember { mutableStateOf(IntSize(0, 0)) }
        val buttonHeight = with(LocalDensity.current) { buttonSize.height.toDp() }
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // This is kept outside the scrolling Column because both the appointment section and the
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
                // The header card has only its bottom corners rounded, so it meets the top edge of
                // the screen and is set off from the tabs below.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                        .background(LocalChatColors.current.surface)
                ) {
                    ActionBar(Modifier, isFavorite, onBackClick, onRetryClick, onFavoriteChange, doctor)
                    ItemDetails(Modifier.padding(top = 16.dp), doctor)
                    doctorDetailStats(Modifier.padding(top = 16.dp), doctor)
                    communicationMethodsSection(Modifier.padding(top = 16.dp), doctor)
                    RegaliaBadges(Modifier.padding(top = 16.dp), doctor)
                    // DoctorInfoContent is built from its arguments and then invoked with empty
                    // parentheses, so the trailing () is the actual composable call.
                    DoctorInfoContent(Modifier.padding(top = 16.dp, bottom = 16.dp), doctor, onCallClick, onDocumentClick)()
                }
                // The selected tab starts at the appointment tab and is kept across
                // recompositions.
                var selectedTab by remember { mutableStateOf(DetailTab.APPOINTMENT) }
                // Runs onTabChange on first composition and again after every switch, in both
                // directions. It does not report which tab became active.
                LaunchedEffect(selectedTab) {
                    onTabChange()
                }
                DetailTabs(Modifier.padding(top = 16.dp), selectedTab, { selectedTab = it })
                // Crossfade keys on the enum value, so the old tab fades out while the new one
                // fades in.
                Crossfade(targetState = selectedTab, label = "") { tab ->
                    if (tab == DetailTab.APPOINTMENT) {
                        // onDateSelected stores the chosen time for the booking button and passes
                        // non-null times to onSlotClick. onSlotSelected passes a non-null slot's
                        // date to onMonthChange.
                        DoctorAppointmentSection(
                            doctor = doctor,
                            selectedDate = selectedDate,
                            onDateSelected = { selectedDate = it; it?.let(onSlotClick) },
                            onSlotSelected = { it?.let { slot -> onMonthChange(slot.date) } },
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
            // The label is checked in this order: no schedule, then a price of zero or less shown
            // as free, otherwise the price formatted into the string. For example, a price of 0
            // shows the free label even though the schedule is present.
            val buttonText = if (doctor.schedule.isEmpty()) {
                stringResource(R.string.commercial_doctor_detail_make_appointment_not_available)
            } else if (doctor.price <= 0L) {
                stringResource(R.string.commercial_doctor_detail_make_appointment_price_free)
            } else {
                stringResource(R.string.commercial_doctor_detail_make_appointment_price, doctor.price)
            }
            // The button is enabled only once a time has been chosen, and its click passes that
            // time to onBookClick. It is aligned to the bottom of the Box, over the scrolling
            // column.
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

    /**
     * Crossfades on the screen state. FeedbackTabContent is built with the feedback inputs and
     * then invoked with the current state value.
     */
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
            FeedbackTabContent(
                modifier,
                searchQuery,
                onSearchChange,
                feedbackOrder,
                onFeedbackOrderChange,
                feedbacks,
            )(it)
        }
    }

    /**
     * Feedback list with a search field, a sort dropdown and one card per feedback. It also has an
     * empty state and a no-results state.
     */
    @Composable
    fun FeedbackSection(
        modifier: Modifier = Modifier,
        searchQuery: String,
        onSearchChange: (String) -> Unit,
        feedbackOrder: OrderType,
        onFeedbackOrderChange: (OrderType) -> Unit,
        feedbacks: List<DoctorFeedbackResponse>,
    ) {
        // An empty list with a blank query means there is no feedback yet, so only an info card is
        // shown. An empty list with a query keeps the search field and shows NothingFound, so the
        // query can still be edited.
        if (feedbacks.isEmpty() && searchQuery.isBlank()) {
            KeyValueRow(
                modifier = modifier,
                key = stringResource(R.string.commercial_doctor_detail_feedback_empty_title),
                value = stringResource(R.string.commercial_doctor_detail_feedback_empty_subtitle),
            )
        } else {
            // The formatters and the Calendar are created once per composition instance.
            // currentYear is read at that moment and is not refreshed afterwards.
            val dayMonthFormat = remember {
                SimpleDateFormat("dd MMM", Locale.getDefault())
            }
            val fullDateFormat = remember {
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            }
            val currentYear = remember {
                Calendar.getInstance().get(Calendar.YEAR)
            }
            val calendar = remember {
                Calendar.getInstance()
            }

            Column(modifier = modifier.fillMaxWidth()) {
                KeyValueRow(
                    key = stringResource(R.string.commercial_doctor_detail_feedback_info_title),
                    value = stringResource(R.string.commercial_doctor_detail_feedback_info_subtitle),
                )
                // The search field is controlled. Its text always comes from searchQuery, and each
                // keystroke is passed to onSearchChange.
                DecoratedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    textInputSize = TextInputSize.M,
                    textInputType = TextInputType.PRIMARY,
                    textInputShape = CardShape.DEFAULT,
                    value = searchQuery,
                    onValueChange = onSearchChange,
                    label = "Поиск по отзывам",
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    leadingIcon = R.drawable.ic_search,
                )
                if (feedbacks.isEmpty()) {
                    NothingFound(modifier = Modifier.padding(top = 16.dp))
                } else {
                    // The sort dropdown appears only when there are results to sort.
                    EnumDropdown(
                        modifier = Modifier.padding(top = 16.dp),
                        selected = feedbackOrder,
                        onSelect = onFeedbackOrderChange,
                    )
                    // The first card gets 16dp of top space below the search block, and later
                    // cards get 8dp between them.
                    feedbacks.forEachIndexed { index, feedback ->
                        val padding = if (index > 0) 8.dp else 16.dp
                        // Dates from the current year are shown without the year.
                        val date = remember(feedback.date) {
                            val date = feedback.date
                            if (date != null) {
                                // The one shared Calendar is reassigned for each feedback and read
                                // immediately afterwards, only to extract the year. A date from
                                // the current year gets the day-month formatter, and a date from
                                // an earlier year gets the full one.
                                calendar.time = date
                                if (calendar.get(Calendar.YEAR) == currentYear) {
                                    dayMonthFormat
                                } else {
                                    fullDateFormat
                                }
                            } else {
                                // A null date falls back to the full format, and the formatter is
                                // still passed to Feedback.
                                fullDateFormat
                            }
                        }
                        Feedback(
                            modifier = Modifier.padding(top = padding),
                            item = feedback,
                            dateFormat = date,
                        )
                    }
                }
            }
        }
    }


    // Composables that draw the experience, workplaces and action bar parts of a doctor's detail screen.
    // Members used here and declared elsewhere in the object:
    //   fun drawExperience(modifier: Modifier, specialization: Specialization)
    //   fun Caption(modifier: Modifier, text: String)
    //   fun showAvatar(modifier: Modifier, size: Dp, imageUrl: String?, text: String)
    @Composable
    fun ExperienceSection(
        modifier: Modifier = Modifier,
        doctor: Doctor,
    ) {
        // Without specializations the section returns before drawing its caption.
        val contextDoctor = doctor
        if (contextDoctor.specializationList.isEmpty()) {
            return
        }

        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Caption(
                text = "Стаж в годах за последние 20 лет",
                modifier = Modifier,
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Each specialization gets its own title, experience text and bar, spaced 16dp
                // apart inside one card.
                contextDoctor.specializationList.forEach { specialization ->
                    drawExperience(specialization = specialization, modifier = Modifier)
                }
            }
        }
    }

    @Composable
    fun WorkplacesSection(
        modifier: Modifier = Modifier,
        doctor: Doctor,
        onAllWorkplaces: () -> Unit,
    ) {
        val contextDoctor = doctor
        // Without jobs the section returns before drawing its header.
        if (contextDoctor.jobs.isEmpty()) {
            return
        }

        Column(modifier = modifier) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Caption(
                    text = "Места работы",
                    modifier = Modifier.weight(1f),
                )

                // The button appears only when there are more jobs than the two shown, and it
                // calls onAllWorkplaces. Otherwise a 16dp spacer fills its place in the header
                // row.
                if (contextDoctor.jobs.size > 2) {
                    Button(
                        text = "Все",
                        onClick = onAllWorkplaces,
                        buttonType = ButtonStyle.GHOST,
                        buttonSize = ButtonSize.S,
                        buttonShape = ButtonShape.DEFAULT,
                    )
                } else {
                    Spacer(modifier = Modifier.size(16.dp))
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground),
            ) {
                // At most two workplaces are shown here; the rest are reached through the "all" button
                var i = 0
                // For example, 5 jobs give 2 rows with one divider between them and the button in
                // the header. 2 jobs give both rows and no button, and 1 job gives a single row
                // with no divider.
                val recordLimit = if (contextDoctor.jobs.size > 2) 2 else contextDoctor.jobs.size
                while (i < recordLimit) {
                    if (i > 0) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(LocalAppColors.current.divider),
                        )
                    }

                    // Each row shows one workplace taken from jobs by index. The index stays below
                    // recordLimit, so it never exceeds the list size.
                    DoctorDetailJobsScreen(
                        modifier = Modifier,
                        workPlace = contextDoctor.jobs[i],
                    )

                    i++
                }
            }
        }
    }

    @Composable
    fun ActionBar(
        modifier: Modifier = Modifier,
        isFavorite: Boolean,
        onBack: () -> Unit,
        onShare: () -> Unit,
        onFavoriteToggle: (Boolean) -> Unit,
        doctor: Doctor,
    ) {
        // The Box lets the avatar overlap the icon row. The caller's modifier is applied to the
        // inner Row, not to the Box.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = modifier.padding(top = 8.dp, end = 8.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_chevron_left_m),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple(onBack).padding(8.dp),
                )

                // The weighted spacer pushes the share and favorite icons to the end of the row,
                // and the back icon stays at the start.
                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(R.drawable.ic_share_m),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple(onShare).padding(8.dp),
                )

                val favoriteIcon =
                    if (isFavorite) {
                        R.drawable.ic_favorite_selected_m
                    } else {
                        R.drawable.ic_favorite_m
                    }
                // The click reports the opposite of the current flag. The icon changes only after
                // the caller passes the new isFavorite value back in.
                Image(
                    painter = painterResource(favoriteIcon),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple { onFavoriteToggle(!isFavorite) }.padding(8.dp),
                )
            }

            // The 96dp avatar is centered at the top of the Box with 80dp of side padding, 24dp
            // below its top edge.
            showAvatar(
                modifier = Modifier.align(Alignment.TopCenter).padding(start = 80.dp, top = 24.dp, end = 80.dp),
                size = 96.dp,
                imageUrl = doctor.avatarUrl,
                text = doctor.initials,
            )
        }
    }

    // Round badge with centered text; the optional image is drawn on top of it.
    @Composable
    fun showAvatar(
        modifier: Modifier = Modifier,
        size: Dp,
        imageUrl: String? = null,
        text: String,
    ) {
        Box(
            modifier =
            modifier
                .clip(CircleShape)
                .background(LocalAppColors.current.secondaryBackground)
                .size(size),
        ) {
            // The initials' font size is a quarter of the badge size, passed through dpToPx. For
            // example, a 96dp badge gives 24dp before conversion.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                color = LocalAppColors.current.accentText,
                fontSize = (size * 0.25f).dpToPx(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // The remote image is composed after the text, so it is drawn over the initials inside
            // the same circular clip.
            RemoteImage(imageUrl)
        }
    }

    /**
     * A large, single-line, centered title over a small single-line caption, used here for the
     * stat cells.
     */
    @Composable
    fun showTwoLineLabel(
        modifier: Modifier = Modifier,
        title: String,
        subtitle: String,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.primaryText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = subtitle,
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.secondaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * Entry composable that wraps DoctorDetailContent in ThemedContainer and ProvideWindowInsets.
     * Every argument is forwarded unchanged by name.
     */
    @Composable
    fun showDoctorScreen(
        viewState: ChatViewState,
        onRefresh: () -> Unit,
        onBackClick: () -> Unit,
        doctor: Doctor?,
        onShareClick: () -> Unit,
        onFavoriteClick: (Boolean) -> Unit,
        isFavorite: Boolean,
        onShowAllClick: () -> Unit,
        onDocumentTypeClick: (FeedbackItem) -> Unit,
        onFeedbackTabSelected: () -> Unit,
        feedbackViewState: ChatViewState,
        feedbackSearchText: String,
        onFeedbackSearchTextChange: (String) -> Unit,
        feedbackList: List<DoctorFeedbackResponse>,
        feedbackOrder: OrderType,
        onFeedbackOrderValueChange: (OrderType) -> Unit,
        onMakeAppointmentClick: (Date) -> Unit,
        onDateSelected: (Date) -> Unit,
        onTimeSelected: (Date) -> Unit,
    ) {
        ThemedContainer {
            ProvideWindowInsets {
                DoctorDetailContent(
                    viewState = viewState,
                    onRefresh = onRefresh,
                    onBackClick = onBackClick,
                    doctor = doctor,
                    onShareClick = onShareClick,
                    onFavoriteClick = onFavoriteClick,
                    isFavorite = isFavorite,
                    onShowAllClick = onShowAllClick,
                    onDocumentTypeClick = onDocumentTypeClick,
                    onFeedbackTabSelected = onFeedbackTabSelected,
                    feedbackViewState = feedbackViewState,
                    feedbackSearchText = feedbackSearchText,
                    onFeedbackSearchTextChange = onFeedbackSearchTextChange,
                    feedbackList = feedbackList,
                    feedbackOrder = feedbackOrder,
                    onFeedbackOrderValueChange = onFeedbackOrderValueChange,
                    onMakeAppointmentClick = onMakeAppointmentClick,
                    onDateSelected = onDateSelected,
                    onTimeSelected = onTimeSelected,
                )
            }
        }
    }

    /**
     * A small rounded chip with a tinted icon and a single line of text, used for the
     * communication methods.
     */
    @Composable
    fun showIconWithLabel(
        modifier: Modifier = Modifier,
        text: String,
        icon: Painter,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
            modifier =
            modifier
                .clip(RoundedCornerShape(4.dp))
                .background(LocalAppColors.current.secondaryBackground)
                .padding(
                    horizontal = 4.dp,
                    vertical = 4.dp,
                ),
        ) {
            Image(
                painter = icon,
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconTint),
            )
            Text(
                text,
                modifier = Modifier,
                color = LocalAppColors.current.labelText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }


    /**
     * Sort selector. It shows the current OrderType beside a sort icon, and tapping it opens a
     * menu with every OrderType.
     */
    @Composable
    fun EnumDropdown(
        modifier: Modifier = Modifier,
        selected: OrderType,
        onSelect: (OrderType) -> Unit
    ) {
        // Tapping the anchor row toggles the menu. Dismissing the menu or picking an item closes
        // it.
        var expanded by remember { mutableStateOf(false) }
        // Width of the anchor row in pixels, used to size the dropdown menu
        var mechTextFieldSize by remember { mutableStateOf(0) }
        val iconColor = LocalChatColors.current.iconColor
        Box(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickableWithoutRipple {
                        // Toggling instead of only opening means a second tap on the anchor closes
                        // the menu again.
                        expanded = !expanded
                    }
                    .onSizeChanged { size -> mechTextFieldSize = size.width },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_sort_m),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )

                Text(
                    text = stringResource(id = selected.titleRes),
                    modifier = Modifier.weight(1f),
                    color = LocalChatColors.current.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalChatTypography.current.title16Medium
                )
            }

            // The menu width follows the anchor row's measured width, converted from pixels to dp.
            // Before the row's first measurement that width is zero.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.width(with(LocalDensity.current) { mechTextFieldSize.toDp() })
            ) {
                // Every OrderType is listed in declaration order, and the current one is drawn in
                // the selected text color.
                val types = remember { OrderType.values() }
                types.forEach { type ->
                    val textColor = if (type == selected) LocalChatColors.current.selectedText else LocalChatColors.current.textPrimary
                    // Selecting an item reports its type and closes the menu. The shown label
                    // changes only once the caller passes the new selected value back.
                    DropdownMenuItem(
                        onClick = {
                            onSelect(type)
                            expanded = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = type.titleRes),
                            color = textColor
                        )
                    }
                }
            }
        }
    }


    /**
     * Single-line, full-width section heading in the shared title style. Longer text is cut with
     * an ellipsis.
     */
    @Composable
    fun Caption(
        modifier: Modifier = Modifier,
        text: String
    ) {
        Text(
            text = text,
            modifier = modifier.fillMaxWidth(),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }


    /**
     * Card with a title line over a secondary line, used for empty and info states. The outer 16dp
     * padding is applied before the clip, so the card is inset from the screen edges, and the 8dp
     * padding applied after the background spaces the text inside it.
     */
    @Composable
    fun KeyValueRow(
        modifier: Modifier = Modifier,
        key: String,
        value: String
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp)).background(LocalChatColors.current.cardBackground)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = key,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.title16Medium
            )
            Text(
                text = value,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textSecondary,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.text14Reg
            )
        }
    }

    @Composable
    fun ItemDetails(
        modifier: Modifier = Modifier,
        doctor: Doctor
    ) {

        // Specialization titles are joined with a comma and a space into one centered line that
        // can wrap to three lines under the name.
        val specizations = doctor.specializationList.map { it.title }
        val spec = specizations.joinToString(separator = ", ")
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = doctor.fullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = spec,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }



    /**
     * The opt-in covers the pluralStringResource call used for the counts.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ReactionRows(modifier: Modifier = Modifier, reactions: List<Pair<FeedbackReaction, Int>>) {

        // An empty list returns before the row is composed, so no space is taken.
        if (reactions.isEmpty()) {
            return
        }

        val rowItemSpacing = 8.dp
        // The row's height is taken from the children's maximum intrinsic height, and each
        // reaction gets an equal share of the width through weight(1f).
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(rowItemSpacing)
        ) {
            // Each reaction maps to its own background and text colors. DISLIKED uses the general
            // surface variant colors. The when has no else branch, so a new reaction will not
            // compile until it gets colors here.
            reactions.forEach { (reaction, count) ->
                val (backgroundColor, textColor) = when (reaction) {
                    FeedbackReaction.TACTFUL -> ChatTheme.colors.tactfulBackground to ChatTheme.colors.tactfulText
                    FeedbackReaction.SENSITIVE -> ChatTheme.colors.sensitiveBackground to ChatTheme.colors.sensitiveText
                    FeedbackReaction.EXPLAINS_WELL -> ChatTheme.colors.explainsWellBackground to ChatTheme.colors.explainsWellText
                    FeedbackReaction.BENEVOLENT -> ChatTheme.colors.benevolentBackground to ChatTheme.colors.benevolentText
                    FeedbackReaction.LITERATE -> ChatTheme.colors.literateBackground to ChatTheme.colors.literateText
                    FeedbackReaction.DISLIKED -> ChatTheme.colors.surfaceVariant to ChatTheme.colors.onSurfaceVariant
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(rowItemSpacing))
                        .background(backgroundColor)
                        .padding(rowItemSpacing),
                    verticalArrangement = Arrangement.spacedBy(rowItemSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(reaction.icon),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = stringResource(reaction.title),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.captionMedium
                    )
                    // The count serves both as the plural quantity and as the format argument. For
                    // example, 3 selects the form for 3 and inserts "3".
                    Text(
                        text = pluralStringResource(
                            R.plurals.commercial_doctor_detail_reaction_count,
                            count,
                            count
                        ),
                        color = ChatTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.captionRegular,
                    )
                }
            }
        }
    }

    @Composable
    fun RegaliaBadges(modifier: Modifier = Modifier, doctor: Doctor) {

        // The list is rebuilt only when the regalia object changes. Null regalia and null fields
        // are dropped, leaving up to three badges in the order category, degree, rank.
        val regaliaBadgesList = remember(doctor.regalia) {
            val regalia = doctor.regalia
            listOfNotNull(
                regalia?.category,
                regalia?.degree,
                regalia?.rank
            )
        }

        if (regaliaBadgesList.isEmpty()) {
            return
        }
        val regaliaItemHorizontalPadding = 8.dp
        val regaliaItemVerticalPadding = 8.dp

        // Lays the badges out in two columns, with the list size as the item count.
        GridLayout(
            modifier.padding(horizontal = 16.dp),
            2,
            regaliaBadgesList.size,
            true
        ) { index ->
            val regaliaRes = regaliaBadgesList[index]
            // Padding depends on position. Odd indices, which form the right column, get an 8dp
            // start gap, and indices from 2 on, which form the second row, get an 8dp top gap. For
            // example, three badges get start and top padding of 0/0, 8/0 and 0/8.
            val horizontalPadding =
                if (index % 2 == 0) 0.dp else regaliaItemHorizontalPadding
            val verticalPadding =
                if (index < 2) 0.dp else regaliaItemVerticalPadding

            val itemModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding
                )
                .clip(RoundedCornerShape(4.dp))
                .background(ChatTheme.colors.surfaceVariant)
                .padding(8.dp)

            Text(
                text = regaliaRes,
                modifier = itemModifier,
                color = ChatTheme.colors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    fun EnumSelector(
        modifier: Modifier = Modifier,
        selected: OrderType,
        onSelect: (OrderType) -> Unit
    ) {
        // Order types are fetched once. Their labels are resolved on every composition so they
        // follow the current resources.
        val items = remember { OrderType.values() }
        val labels = items.map { stringResource(it.titleRes) }

        // The selected index comes from indexOf on the same array that maps a tapped index back,
        // so the labels and the values stay aligned.
        TabRow(
            modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            TabRowSize.S,
            labels,
            items.indexOf(selected)
        ) { index: Int ->
            onSelect(items[index])
        }
    }

    /**
     * Stacks the about, experience, workplaces and category sections with 16dp between them.
     * onBack is handed to the workplaces section as its all-workplaces action, and category taps
     * go to onBookingOptionClick.
     */
    @Composable
    fun DoctorDetailPanel(
        modifier: Modifier = Modifier,
        doctor: Doctor,
        onBack: () -> Unit,
        onBookingOptionClick: (FeedbackItem) -> Unit
    ) {
        Column(modifier = modifier) {
            drawAbout(Modifier.padding(top = 16.dp), doctor)
            ExperienceSection(Modifier.padding(top = 16.dp), doctor)
            WorkplacesSection(Modifier.padding(top = 16.dp), doctor, onBack)
            drawCategories(Modifier.padding(top = 16.dp), doctor, onBookingOptionClick)
        }
    }

}
