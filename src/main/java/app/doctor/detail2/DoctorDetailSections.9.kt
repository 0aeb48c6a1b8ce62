package app.doctor.detail2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.model4.DateSlot
import app.model4.Doctor
import app.theme.CalendarDialog
import app.theme.LocalAppColors
import app.theme.VerticalGrid
import app.ui.theme.component.AppButton
import app.ui.theme.component.ButtonColor
import app.ui.theme.component.ButtonSize
import app.ui.theme.component.ButtonVariant
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DoctorAppointmentSection(
    modifier: Modifier = Modifier,
    doctor: Doctor,
    selectedDate: Date?,
    onDateSelected: (Date?) -> Unit,
    onSlotSelected: (DateSlot?) -> Unit,
) {
    // With no schedule entries only a message is shown, and none of the selection state below is
    // created.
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
        var selectedDateState by remember { mutableStateOf<Date?>(null) }
        // The first schedule entry starts selected, so its day is highlighted and its times are
        // listed at once.
        var selectedSlotState by remember { mutableStateOf(doctor.schedule.firstOrNull()) }
        // The nearest five days, led by a date picked in the calendar when it is not among them
        val dates = remember(doctor.schedule, selectedDateState) {
            val dates = doctor.schedule.take(5).map { it.date }
            val selected = selectedDateState
            // A calendar pick outside the first five days is put in front. For example, with seven
            // scheduled days and the seventh picked, six chips show: day 7, then days 1 to 5. The
            // pick is not cleared when a chip is tapped, so that chip stays.
            if (selected != null && dates.none { it == selected }) {
                listOf(selected) + dates
            } else {
                dates
            }
        }
        var calendarOpen by remember { mutableStateOf(false) }

        LaunchedEffect(selectedDateState) {
            val date = selectedDateState
            if (date != null) {
                // This is null when the picked date has no schedule entry, which empties the slot
                // grid.
                selectedSlotState = doctor.schedule.firstOrNull { it.date == date }
            }
        }
        LaunchedEffect(selectedSlotState) {
            // This also fires on first composition, so the caller receives the first schedule
            // entry without any tap.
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
                    // dd gives the day of month and LLL the stand-alone short month name in the
                    // default locale. The formatter is remembered so it is not rebuilt on each
                    // recomposition.
                    val dateFormat = remember { SimpleDateFormat("dd LLL", Locale.getDefault()) }
                    // A chip is highlighted when it holds the selected slot's date, or, when no
                    // schedule entry matched a calendar pick, when it is that picked date. This
                    // way a day without slots still shows as chosen while the grid below stays
                    // empty.
                    dates.forEachIndexed { index, date ->
                        val selected = date == selectedSlotState?.date ||
                            selectedSlotState == null && date == selectedDateState
                        AppButton(
                            modifier = Modifier
                                .padding(start = if (index > 0) 8.dp else 0.dp),
                            color = if (selected) ButtonColor.PRIMARY else ButtonColor.LIGHT,
                            size = ButtonSize.M,
                            variant = ButtonVariant.DEFAULT,
                            text = dateFormat.format(date),
                            onClick = {
                                selectedSlotState = doctor.schedule.firstOrNull { it.date == date }
                                onDateSelected(null)
                            },
                        )
                    }
                }
            }

            val duration = doctor.averageConsultationDuration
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
                    // The duration is passed both as the plural quantity and as the format
                    // argument.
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

            // This is empty when no slot day is selected, so the grid shows no items.
            val slots = remember(selectedSlotState) { selectedSlotState?.slots ?: emptyList() }
            val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
            VerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
                columns = 4,
                itemCount = slots.size,
                horizontalSpacing = 3.dp,
                verticalSpacing = 24.dp,
            ) { index ->
                val time = slots[index]
                AppButton(
                    modifier = Modifier,
                    color = if (time == selectedDate) ButtonColor.PRIMARY else ButtonColor.LIGHT,
                    size = ButtonSize.M,
                    variant = ButtonVariant.DEFAULT,
                    text = timeFormat.format(time),
                    onClick = { onDateSelected(time) },
                )
            }
        }

        if (calendarOpen) {
            CalendarDialog(
                { calendarOpen = false },
                true,
                doctor.schedule.firstOrNull()?.date,
                doctor.schedule.lastOrNull()?.date,
                null,
                { date: Date ->
                    selectedDateState = date
                    calendarOpen = false
                    // This clears the chosen time for the same reason as a chip tap.
                    onDateSelected(null)
                },
            )
        }
    }
}

@Composable
fun AppointmentTopBar(
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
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
