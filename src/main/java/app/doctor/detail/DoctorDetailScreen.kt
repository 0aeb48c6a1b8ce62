/*
 * Renders a doctor's profile as one scrolling Compose column of sections, with an appointment
 * button pinned over its bottom edge. DoctorDetailContent sets up the chat theme and window insets
 * and, when a doctor is present, passes it to DoctorDetail, which stacks the sections in a fixed
 * order. Each section reads only the Doctor handed down to it. The header, closest slot,
 * specialization and communication sections always render; the others drop out when their data is
 * null, empty or blank. Taps on the clinic card and on every work-place button go to the same
 * onClinicClick callback, and the button's measured height is fed back into the column's bottom
 * padding.
 */
package app.doctor.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.theme.ChatTheme
import app.model4.Doctor
import app.model4.Education
import app.model4.WorkPlace
import app.model4.Clinic
import app.ui.ChatViewState
import app.ui.clickableWithRipple as appClickable
import androidx.compose.ui.res.pluralStringResource
import app.theme.isToday
import app.theme.isTomorrow
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorRegaliaResponse
import ru.lordavel.lanrovex.ui.theme.component.CommunicationMethodList
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue

@Composable
fun DoctorDetail(doctor: Doctor, onClinicClick: () -> Unit, onMakeAppointmentClick: () -> Unit) {
    // Starts at 0x0, so the first frame pads the column by 32dp only. The onSizeChanged callback
    // on the button then writes the real size, and that state change recomposes this function with
    // the true height.
    val buttonSize = remember { mutableStateOf(IntSize(0, 0)) }
    // Converts the measured pixel height to dp with the current density. For example, 144 px at
    // density 3 gives 48dp, so the column's bottom padding becomes 48 + 32 = 80dp.
    val buttonHeight = with(LocalDensity.current) { buttonSize.value.height.toDp() }
    // The Box stacks its children, so the button declared after the column is drawn on top of it
    // rather than below it.
    Box(Modifier.fillMaxSize()) {
        // The padding comes after verticalScroll, so it belongs to the scrolled content. The last
        // section can therefore scroll up above the overlaid button instead of staying hidden
        // under it.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                // Отступ снизу под высоту кнопки записи
                .padding(bottom = buttonHeight + 32.dp)
                .composed { navigationBarsPadding() }
        ) {
            // The sections keep this order, and each gets its top spacing from the modifier passed
            // here.
            DoctorHeader(Modifier, doctor)
            ClosestSlot(Modifier.padding(top = 16.dp), doctor)
            // Sections that hide themselves skip their root layout, and the top padding passed in
            // is attached to that layout. A hidden section therefore leaves no empty gap behind.
            ClinicSection(Modifier.padding(top = 8.dp), doctor, onClinicClick)
            Experience(Modifier.padding(top = 8.dp), doctor)
            CommunicationMethods(Modifier.padding(top = 24.dp), doctor)
            AboutSection(Modifier.padding(top = 24.dp), doctor)
            Regalia(Modifier.padding(top = 24.dp), doctor)
            WorkPlaces(Modifier.padding(top = 24.dp), doctor, onClinicClick)
            Education(Modifier.padding(top = 24.dp), doctor)
        }
        // onSizeChanged sits after padding(16.dp), so it reports the button without that outer
        // padding, while the navigation-bar inset added after it is included. The extra 32dp on
        // the column covers the 16dp above and the 16dp below the button.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp)
                .onSizeChanged { buttonSize.value = it }
                .composed { navigationBarsPadding() },
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            enabled = doctor.closestSlot != null,
            text = stringResource(R.string.doctor_detail_make_appointment),
            onClick = onMakeAppointmentClick
        )
    }
}

@Composable
fun DoctorHeader(modifier: Modifier = Modifier, doctor: Doctor) {
    // Joins the specialization titles with comma and space, so titles A and B give "A, B". An
    // empty list gives an empty second line under the name.
    val specText = doctor.specializationList.map { it.title }.joinToString(", ")
    Row(
        modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the image URL and the initials go to the shared avatar component at a fixed 48dp
        // size.
        InitialsAvatar(size = 48.dp, imageUrl = doctor.avatarUrl, initials = doctor.initials)
        Column(
            Modifier
                .weight(1f)
                .padding(start = 8.dp)
        ) {
            // The name is capped at three lines with an ellipsis. The specialization line below
            // has no maxLines, so it wraps to as many lines as it needs.
            Text(
                text = doctor.fullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = specText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = LocalChatColors.current.accentText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun AboutSection(modifier: Modifier = Modifier, doctor: Doctor) {
    // A null, empty or whitespace-only text removes the whole section, title included. The check
    // also lets the Text below receive about as a non-null String.
    if (!doctor.about.isNullOrBlank()) {
        Column(
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            SectionTitle(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.doctor_detail_about)
            )
            Text(
                text = doctor.about,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun ClinicSection(modifier: Modifier = Modifier, doctor: Doctor, onClinicClick: () -> Unit) {
    // Берём первую клинику или null
    val clinic: Clinic? = doctor.clinicList.firstOrNull()
    if (clinic != null) {
        // clip comes before background and the click handler, so both the fill and the ripple get
        // rounded corners. The click handler comes before the inner padding(8.dp), so the padded
        // edge can be tapped too.
        Column(
            modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.cardBackground)
                .appClickable { onClinicClick() }
                .padding(8.dp)
        ) {
            Text(
                text = stringResource(R.string.doctor_detail_clinic),
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = clinic.name ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun ClosestSlot(modifier: Modifier = Modifier, doctor: Doctor) {
    // The formatters are remembered so they are not rebuilt on each recomposition. The default
    // locale is read once, when they are first created.
    val hoursFormat by remember { mutableStateOf(SimpleDateFormat("HH:mm", Locale.getDefault())) }
    val dateFormat by remember { mutableStateOf(SimpleDateFormat("dd MMMM", Locale.getDefault())) }
    // closestSlot is treated as seconds since the epoch and multiplied into milliseconds for Date.
    // The Long literal keeps the product in Long, so 1_700_000_000 becomes 1_700_000_000_000 ms
    // without overflow.
    val closestSlot = doctor.closestSlot?.let { slotSeconds ->
        val slotDateTime = Date(slotSeconds * 1000L)
        val hoursText = hoursFormat.format(slotDateTime)
        val dateText = dateFormat.format(slotDateTime)
        // The branches are checked in order: today shows the formatted time, tomorrow shows a
        // fixed string, and any other day shows the day and month name.
        when {
            isToday(slotDateTime) -> stringResource(
                R.string.doctor_detail_closest_slot_today, hoursText,
            )
            isTomorrow(slotDateTime) -> stringResource(
                R.string.doctor_detail_closest_slot_tomorrow,
            )

            else -> stringResource(R.string.doctor_detail_closest_slot_date, dateText)
        }
    } ?: stringResource(R.string.doctor_detail_closest_slot_empty)
    Text(
        text = closestSlot,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = LocalChatColors.current.secondaryText,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun CommunicationMethods(modifier: Modifier = Modifier, doctor: Doctor) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.doctor_detail_communication_methods),
        )
        CommunicationMethodList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            isChatEnabled = doctor.allowText ?: true,
            isAudioEnabled = doctor.allowAudio ?: true,
            isVideoEnabled = doctor.allowVideo ?: true
        )
    }
}

@Composable
fun Experience(modifier: Modifier, doctor: Doctor) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.doctor_detail_specialization)
        )
        // One row per specialization. An empty list leaves the section title standing alone.
        doctor.specializationList.forEach { specialization ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = specialization.title ?: "",
                    modifier = Modifier.weight(1f),
                    color = LocalChatColors.current.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis
                )
                // The current time is read on each recomposition of this row. A null experience
                // date falls back to the less-than-year symbol inside the same outer template.
                val experienceLabel = specialization.experience?.let { expDate ->
                    val currentDate = Date(System.currentTimeMillis())
                    stringResource(R.string.doctor_detail_experience, experienceText(expDate, currentDate))
                } ?: stringResource(
                    R.string.doctor_detail_experience,
                    stringResource(R.string.doctor_detail_experience_less_than_year_symbol)
                )
                // Pill badge: the background is drawn with rounded corners before the inner
                // padding, so the fill surrounds the text.
                Text(
                    text = experienceLabel,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .background(LocalChatColors.current.surfaceSecondary, RoundedCornerShape(16.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = LocalChatColors.current.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Composable
fun experienceText(expDate: Date, currentDate: Date): String {
    // The absolute difference makes the argument order irrelevant, so a date in the future still
    // yields a positive span.
    val diff = (currentDate.time - expDate.time).absoluteValue
    // 86_400_000 ms is one day. Whole days are counted and then one is subtracted: 800 days
    // becomes 799, which gives 2 years, while exactly 365 days becomes 364, which gives 0. Years
    // are a flat 365 days, with no allowance for leap years.
    val diffInDays = (diff / 86_400_000 - 1).toInt()
    val diffInYears = diffInDays / 365
    val experienceText = if (diffInYears > 0) {
        // diffInYears is passed both as the quantity that selects the plural form and as the
        // format argument.
        pluralStringResource(R.plurals.doctor_state_detail_experience, diffInYears, diffInYears)
    } else {
        // Spans under one year show the symbol instead of a number.
        stringResource(R.string.doctor_detail_experience_less_than_year_symbol)
    }
    return experienceText
}

@Composable
fun Regalia(modifier: Modifier = Modifier, doctor: Doctor) {
    // Keyed on the stateRegalia reference, so the list is rebuilt only when that object changes.
    // listOfNotNull drops missing fields, and a null regalia yields an empty list that hides the
    // section.
    val strList = remember(doctor.stateRegalia) {
        val regalia: StateDoctorRegaliaResponse? = doctor.stateRegalia
        listOfNotNull(regalia?.scienceDegree, regalia?.category, regalia?.rank)
    }
    if (strList.isNotEmpty()) {
        Column(
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            SectionTitle(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.doctor_detail_regalia),
                maxLines = 2
            )
            // With a degree and a rank but no category, this gives "degree, rank".
            val text = strList.joinToString(", ")
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun WorkPlaces(modifier: Modifier, doctor: Doctor, onClinicClick: () -> Unit) {
    // An early return emits nothing, neither title nor spacing.
    if (doctor.jobs.isEmpty()) return
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.doctor_detail_work_places)
        )
        // The spacer provides the only gap between the title and the first item, because the items
        // are passed zero top padding.
        Spacer(modifier = Modifier.height(8.dp))
        doctor.jobs.forEach { job ->
            WorkPlaceItem(Modifier.padding(top = 0.dp), job, onClinicClick)
        }
    }
}

@Composable
fun SectionTitle(modifier: Modifier = Modifier, text: String, maxLines: Int = 1) {
    Text(
        modifier = modifier,
        text = text,
        color = LocalChatColors.current.text,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines
    )
}

@Composable
fun WorkPlaceItem(modifier: Modifier = Modifier, workPlace: WorkPlace, onClinicClick: () -> Unit) {
    // The outer bottom padding separates stacked cards, the background fills what follows it, and
    // the inner 16dp pads the content inside the card.
    Column(
        modifier
            .padding(bottom = 8.dp)
            .background(LocalChatColors.current.cardBackground)
            .padding(16.dp)
    ) {
        Row {
            Column(
                modifier
                    .weight(1f)
                    .padding(end = 16.dp)
            ) {
                Text(
                    text = workPlace.name ?: "",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = LocalChatColors.current.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = workPlace.address ?: "",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = LocalChatColors.current.secondaryText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The duration badge appears only when both the start and end dates exist. It reuses
            // experienceText, so it shows whole years or the less-than-year symbol.
            val startDate = workPlace.startDate
            if (startDate != null) {
                val endDate = workPlace.endDate
                if (endDate != null) {
                    Text(
                        modifier = Modifier
                            .padding()
                            .background(LocalChatColors.current.surfaceSecondary, RoundedCornerShape(16.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        text = experienceText(startDate, endDate),
                        color = LocalChatColors.current.accentText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // Button-styled text whose click handler calls onClinicClick without any argument, so the
        // callback receives nothing that identifies this work place.
        Text(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(LocalChatColors.current.buttonBackground)
                .appClickable { onClinicClick() }
                .padding(PaddingValues(horizontal = 16.dp, vertical = 8.dp)),
            text = stringResource(R.string.doctor_detail_about_clinic),
            color = LocalChatColors.current.buttonText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Separates the clinic button from the specialization and job-title details below.
        Divider(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .background(LocalChatColors.current.divider)
        )
        Text(
            text = stringResource(R.string.doctor_detail_specialization),
            modifier = Modifier.padding(bottom = 4.dp),
            color = LocalChatColors.current.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
        // Null values show an empty line under their label, the same as jobTitle below.
        Text(
            text = workPlace.specialization ?: "",
            modifier = Modifier.padding(bottom = 8.dp),
            color = LocalChatColors.current.secondaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = stringResource(R.string.doctor_detail_job_title),
            modifier = Modifier.padding(bottom = 4.dp),
            color = LocalChatColors.current.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = workPlace.jobTitle ?: "",
            modifier = Modifier,
            color = LocalChatColors.current.secondaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis
        )
        // Nulls become empty strings so the emptiness check and the interpolation work on plain
        // text.
        val jobCategory = workPlace.jobCategory ?: ""
        val jobCategoryDetails = workPlace.jobCategoryDetails ?: ""
        // The category block appears only when a category exists. With no details it still prints
        // the parentheses: category X and null details give "X ()".
        if (jobCategory.isNotEmpty()) {
            val categoryText = "$jobCategory ($jobCategoryDetails)"
            Text(
                text = stringResource(R.string.doctor_detail_job_category),
                modifier = Modifier.padding(bottom = 4.dp),
                color = LocalChatColors.current.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = categoryText,
                modifier = Modifier,
                color = LocalChatColors.current.secondaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun Education(modifier: Modifier, doctor: Doctor) {
    // An empty education list emits nothing, neither title nor spacing.
    if (doctor.educationList.isEmpty()) return
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.doctor_detail_education),
        )
        Spacer(modifier = Modifier.height(8.dp))
        doctor.educationList.forEach { education ->
            EducationItem(
                modifier = Modifier.padding(top = 0.dp),
                education = education
            )
        }
    }
}

@Composable
fun EducationItem(
    modifier: Modifier = Modifier,
    education: Education
) {
    // The period badge sits to the left of a column holding the name and faculty lines.
    Row(modifier = modifier.padding(bottom = 16.dp)) {
        // A null or blank period drops the badge, and the text column moves to the row start.
        if (!education.period.isNullOrBlank()) {
            Text(
                text = education.period,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(LocalChatColors.current.surfaceSecondary, RoundedCornerShape(16.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = LocalChatColors.current.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column {
            Text(
                text = education.name ?: "",
                modifier = modifier.fillMaxWidth(),
                color = LocalChatColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis
            )
            val faculty = education.faculty
            val speciality = education.speciality
            // The line is shown when either part is present, and a missing part leaves its spot
            // empty: faculty F alone gives "F ()", and speciality S alone gives " (S)".
            if (!faculty.isNullOrBlank() || !speciality.isNullOrBlank()) {
                Text(
                    text = (faculty ?: "") + " (" + (speciality ?: "") + ")",
                    modifier = modifier.fillMaxWidth(),
                    color = LocalChatColors.current.secondaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Entry point for the screen. It applies the chat theme and the insets provider around the detail
 * layout.
 */
@Composable
fun DoctorDetailContent(
    loading: Boolean,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    doctor: Doctor?,
    onClinicClick: () -> Unit,
    onMakeAppointmentClick: () -> Unit
) {
    ChatTheme {
        // The navigationBarsPadding calls in DoctorDetail read insets supplied by this Accompanist
        // provider.
        ProvideWindowInsets {
            // A null doctor renders nothing inside the theme.
            if (doctor != null) {
                DoctorDetail(doctor, onClinicClick = onClinicClick, onMakeAppointmentClick = onMakeAppointmentClick)
            }
        }
    }
}
