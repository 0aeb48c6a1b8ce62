/*
 * A Compose date picker: a dialog hosts a calendar that pages through a precomputed array of
 * first-of-month dates lying between a lower and an upper bound. Calendar holds the shared state:
 * the selected day, the page index into that array, the month and year shown in the header, and
 * the current mode. It passes values and callbacks down to the day grid, the month list and the
 * year list. Picking a month or a year moves the page index only when the resulting first-of-month
 * date exists in the array, and then returns to day mode. Picking a day stores it locally and
 * reports it to the caller as a java.util.Date.
 */
package app.theme

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Month
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.lordavel.lanrovex.R

/**
 * The dismissible flag controls both back-press and outside-tap dismissal. The platform default
 * width is turned off so that the calendar's fillMaxWidth with 16dp padding sets the dialog width.
 * Selecting a date does not close the dialog here; onDateSelected goes straight to Calendar, so
 * closing after a pick is left to the caller's callbacks.
 */
@Composable
fun DatePickerDialog(
    onDismiss: () -> Unit,
    dismissible: Boolean,
    minDate: Date?,
    maxDate: Date?,
    initialDate: Date?,
    onDateSelected: (Date) -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Calendar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .shadow(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(LocalAppColors.current.background),
            minDate,
            maxDate,
            initialDate,
            onDateSelected,
        )
    }
}

/**
 * Null bounds fall back to a range of 100 years either side of today. The initial selection and
 * the month array are remembered without keys, so they are computed once from the first minDate,
 * maxDate and initialDate and do not follow later changes to these parameters.
 */
@Composable
fun Calendar(
    modifier: Modifier,
    minDate: Date?,
    maxDate: Date?,
    initialDate: Date?,
    onDateSelected: (Date) -> Unit,
) {
    Column(modifier) {
        val min = remember(minDate) {
            minDate?.toLocalDate() ?: LocalDate.now().minusYears(100)
        }
        val max = remember(maxDate) {
            if (maxDate == null) {
                val now = LocalDate.now()
                // The default upper bound is 100 years ahead, with the day set to the length of
                // today's month, so the last month of the range is covered up to its end.
                now.plusYears(100).withDayOfMonth(now.lengthOfMonth())
            } else {
                maxDate.toLocalDate()
            }
        }
        // The initial selection is clamped into [min, max]
        val selectedDate = remember {
            mutableStateOf(
                initialDate?.toLocalDate()?.let {
                    when {
                        it.isBefore(min) -> min
                        it.isAfter(max) -> max
                        else -> it
                    }
                }
            )
        }
        // All months between min and max, plus the index of the month to show first
        val (months, initialIndex) = remember {
            val firstMonth = min.withDayOfMonth(1)
            val lastMonth = max.withDayOfMonth(max.lengthOfMonth())
            var targetMonth = selectedDate.value?.withDayOfMonth(1) ?: LocalDate.now().withDayOfMonth(1)
            if (targetMonth.isBefore(firstMonth)) {
                targetMonth = firstMonth
            } else if (targetMonth.isAfter(lastMonth)) {
                targetMonth = lastMonth
            }
            // Example: a min of 2020-03-15 and a max of 2020-05-10 give a firstMonth of 2020-03-01
            // and a lastMonth of 2020-05-31. Two whole months lie between them, so count is 3
            // (March, April, May), and every element is a first-of-month date.
            val count = ChronoUnit.MONTHS.between(firstMonth, lastMonth).toInt() + 1
            var targetIndex = -1
            val monthList = Array(count) { index ->
                val month = firstMonth.plusMonths(index.toLong())
                if (month == targetMonth) {
                    targetIndex = index
                }
                month
            }
            // When the target is clamped to lastMonth it is a last-of-month date, so it never
            // equals an element and falls back to count - 1, which is the same final page.
            Pair(monthList, if (targetIndex == -1) count - 1 else targetIndex)
        }
        // The page index is the single source of which month the grid shows. onPrevious and onNext
        // clamp it to 0..months.lastIndex, so the chevrons and swipes stop at either end of the
        // range.
        val pageIndex = remember(months) { mutableStateOf(initialIndex) }
        val pageMonth = remember(pageIndex.value) { months[pageIndex.value] }
        // The header month and year start from the selected day or from the page month. They are
        // reset whenever the selection changes and are overwritten with the page month after every
        // page change, through the LaunchedEffect below.
        val currentMonth = remember(selectedDate.value) { mutableStateOf(selectedDate.value ?: pageMonth) }
        val currentYear = remember(selectedDate.value) { mutableStateOf(selectedDate.value ?: pageMonth) }
        val mode = remember { mutableStateOf(CalendarMode.DAYS) }
        val onPrevious = {
            pageIndex.value = (pageIndex.value - 1).coerceAtLeast(0)
        }
        val onNext = {
            pageIndex.value = (pageIndex.value + 1).coerceAtMost(months.lastIndex)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // "LLLL" is the stand-alone full month name in the default locale. The
            // replaceFirstChar below upper-cases a lowercase first letter using that locale's
            // title-case rules.
            val monthFormat = remember { SimpleDateFormat("LLLL", Locale.getDefault()) }
            val monthName = remember(currentMonth.value) {
                monthFormat
                    .format(currentMonth.value.toJavaDate())
                    .replaceFirstChar {
                        if (it.isLowerCase()) {
                            it.titlecase(Locale.getDefault())
                        } else {
                            it.toString()
                        }
                    }
            }
            // This runs after each page change, so swipes, chevrons and picker choices all bring
            // the header month and year in line with the shown page.
            LaunchedEffect(pageIndex.value) {
                val month = months[pageIndex.value]
                currentMonth.value = month
                currentYear.value = month
            }
            // Each header button toggles its own picker. Pressing the month name while the month
            // list is open goes back to days, and from any other mode it opens the month list; the
            // year button behaves the same way for the year list.
            Button(
                Modifier,
                ButtonStyle.LIGHT,
                ButtonSize.S,
                ButtonShape.DEFAULT,
                text = monthName,
                onClick = {
                    mode.value = if (mode.value == CalendarMode.MONTHS) {
                        CalendarMode.DAYS
                    } else {
                        CalendarMode.MONTHS
                    }
                },
            )
            Button(
                Modifier,
                ButtonStyle.LIGHT,
                ButtonSize.S,
                ButtonShape.DEFAULT,
                text = currentYear.value.year.toString(),
                onClick = {
                    mode.value = if (mode.value == CalendarMode.YEARS) {
                        CalendarMode.DAYS
                    } else {
                        CalendarMode.YEARS
                    }
                },
            )
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Outside day mode the chevrons are replaced by a close icon that returns to the
                // day grid, so paging with the chevrons is only possible while the days are shown.
                if (mode.value != CalendarMode.DAYS) {
                    AppIcon(
                        Modifier
                            .clip(CircleShape)
                            .clickableWithRipple {
                                mode.value = CalendarMode.DAYS
                            },
                        IconSize.M,
                        R.drawable.ic_m_cross,
                        LocalAppColors.current.iconTint,
                    )
                } else {
                    AppIcon(
                        Modifier
                            .clip(CircleShape)
                            .clickableWithRipple(onPrevious),
                        IconSize.M,
                        R.drawable.ic_m_chevron_left,
                        LocalAppColors.current.iconTint,
                    )
                    AppIcon(
                        Modifier
                            .clip(CircleShape)
                            .clickableWithRipple(onNext),
                        IconSize.M,
                        R.drawable.ic_m_chevron_right,
                        LocalAppColors.current.iconTint,
                    )
                }
            }
        }
        Crossfade(targetState = mode.value) { state ->
            when (state) {
                CalendarMode.DAYS -> {
                    // The selection is updated before the callback runs, so the chosen cell is
                    // highlighted even if the caller does nothing with the date.
                    MonthPager(
                        month = pageMonth,
                        onPrevious = onPrevious,
                        onNext = onNext,
                        minDate = min,
                        maxDate = max,
                        selectedDate = selectedDate.value,
                        onDaySelected = { day ->
                            selectedDate.value = day
                            onDateSelected(day.toJavaDate())
                        },
                    )
                }

                CalendarMode.MONTHS -> {
                    MonthPicker { month ->
                        val target = pageMonth.withYear(currentYear.value.year).withMonth(month.value)
                        // Because pageMonth is a first-of-month date, target is the first day of
                        // the chosen month in the header year. indexOf returns -1 when that month
                        // lies outside the range, and the page then stays where it was; in both
                        // cases the view goes back to days.
                        val index = months.indexOf(target)
                        if (index >= 0) {
                            pageIndex.value = index
                        }
                        mode.value = CalendarMode.DAYS
                    }
                }

                CalendarMode.YEARS -> {
                    YearPicker(min, max, currentYear.value) { year ->
                        val target = pageMonth.withYear(year.year)
                        // Only the year changes and the page's month is kept. For example, a page
                        // of 2023-07-01 with year 2030 looks up 2030-07-01; if max ends in May
                        // 2030 that date is absent and the page is left unchanged.
                        val index = months.indexOf(target)
                        if (index >= 0) {
                            pageIndex.value = index
                        }
                        mode.value = CalendarMode.DAYS
                    }
                }
            }
        }
    }
}

@Composable
fun MonthPager(
    month: LocalDate,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    minDate: LocalDate,
    maxDate: LocalDate,
    selectedDate: LocalDate?,
    onDaySelected: (LocalDate) -> Unit,
) {
    // This holds the horizontal drag in pixels for the current gesture and is reset when each drag
    // starts. Only its sign is checked when the drag stops: a positive value (moving right) goes
    // to the previous month, a negative value goes to the next month, and zero does nothing. Any
    // swipe length therefore moves by at most one page.
    val dragOffset = remember { mutableStateOf(0f) }
    // A horizontal swipe switches to the previous or next month
    val swipeModifier = Modifier.draggable(
        state = rememberDraggableState { delta ->
            dragOffset.value += delta
        },
        orientation = Orientation.Horizontal,
        onDragStarted = {
            dragOffset.value = 0f
        },
        onDragStopped = {
            if (dragOffset.value > 0) {
                onPrevious()
            } else if (dragOffset.value < 0) {
                onNext()
            }
        },
    )
    Column(swipeModifier) {
        WeekDayHeader(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
        )
        // The grid is rebuilt only when month changes. derivedStateOf reads no snapshot state
        // here, so it serves as a cached value holder.
        val days = remember(month) {
            derivedStateOf {
                // Full weeks starting on Monday; days outside the month or range are disabled
                val firstDay = month.withDayOfMonth(1)
                // Monday has a dayOfWeek value of 1, so leadingDays is the number of
                // previous-month days that fill the first row, from 0 to 6.
                val leadingDays = firstDay.dayOfWeek.value - 1
                val start = firstDay.minusDays(leadingDays.toLong())
                // The cell count is rounded up to whole weeks. A month starting on Wednesday
                // (leadingDays 2) with 31 days gives (2 + 31 + 6) / 7 * 7 = 35 cells, the last two
                // of which belong to the next month.
                val count = (leadingDays + month.lengthOfMonth() + 6) / 7 * 7
                Array(count) { index ->
                    val date = start.plusDays(index.toLong())
                    // A day is enabled only when it falls in the shown month and inside [minDate,
                    // maxDate], both ends inclusive. Comparing the Month alone is enough because
                    // the grid never reaches beyond the neighbouring months.
                    DayItem(
                        date,
                        date.month == month.month && !date.isBefore(minDate) && !date.isAfter(maxDate),
                    )
                }
            }
        }
        GridLayout(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(top = 2.dp, bottom = 10.dp),
            columns = 7,
            itemCount = days.value.size,
        ) { index ->
            val day = days.value[index]
            // Only the date is compared, so a leading or trailing cell can show as selected when
            // the selection falls in a neighbouring month; that cell still cannot be clicked.
            DayCell(
                day = day,
                isSelected = day.date == selectedDate,
                onClick = onDaySelected,
            )
        }
    }
}

@Composable
fun WeekDayHeader(modifier: Modifier = Modifier) {
    // One date for each weekday, Monday first
    val items = remember {
        // The calendar is switched to UTC before the fields below are set, and the formatter also
        // uses UTC, so each produced instant formats back to the weekday it was set to whatever
        // the device time zone.
        val calendar = java.util.Calendar.getInstance()
        calendar.time = Date()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.set(11, 0)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        calendar.set(7, 2)
        // Each read of calendar.time creates a new Date, so the mapped list keeps separate values
        // in the order of this array.
        arrayOf(2, 3, 4, 5, 6, 7, 1).map {
            calendar.set(7, it)
            calendar.time
        }
    }
    val dateFormat = remember {
        SimpleDateFormat("cccccc", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The labels are weighted, square cells with the same 2dp padding as DayCell, so they sit
        // above the seven columns of the day grid.
        items.forEach {
            Box(
                modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(2.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = dateFormat.format(it),
                    color = LocalAppColors.current.secondaryText,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = LocalChatTypography.current.body.copy(fontFeatureSettings = "tnum"),
                )
            }
        }
    }
}

/**
 * Selection takes priority over the disabled color, so a selected cell is drawn as selected even
 * when it is disabled. Disabled cells get no click modifier at all, which also removes their
 * ripple. The background animates between transparent and the selected color whenever isSelected
 * changes.
 */
@Composable
fun DayCell(
    modifier: Modifier = Modifier,
    day: DayItem,
    isSelected: Boolean,
    onClick: (LocalDate) -> Unit,
) {
    val background = animateColorAsState(
        if (isSelected) LocalAppColors.current.selectedBackground else Color.Transparent
    )
    val textColor = when {
        isSelected -> LocalAppColors.current.selectedText

        !day.enabled -> LocalAppColors.current.disabledText

        else -> LocalAppColors.current.text
    }
    val clickModifier = if (day.enabled) {
        Modifier.clickableWithRipple { onClick(day.date) }
    } else {
        Modifier
    }
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .clip(CircleShape)
            .background(background.value)
            .then(clickModifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = day.date.dayOfMonth.toString(),
            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalChatTypography.current.body.copy(fontFeatureSettings = "tnum"),
        )
    }
}

/**
 * Names come from a string array resource and are paired with Month.values() by position. The
 * resource must therefore list the months January first and hold no more than twelve entries. The
 * height is capped at half the available space before verticalScroll, so the list scrolls inside
 * that area.
 */
@Composable
fun MonthPicker(
    onMonthSelected: (Month) -> Unit
) {
    val monthNames = stringArrayResource(R.array.months)
    val months = remember { Month.values() }
    val scrollState = rememberScrollState()
    GridLayout(
        modifier = Modifier
                .fillMaxHeight(0.5f)
                .verticalScroll(scrollState)
        .fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp),
        columns = 2,
        itemCount = monthNames.size,
    ) { index ->
        Box(
            modifier = Modifier
                .padding(2.dp)
                .clip(CircleShape)
                .clickableWithRipple {
                    onMonthSelected(months[index])
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = monthNames[index],
                color = LocalAppColors.current.text,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalChatTypography.current.body,
            )
        }
    }
}

@Composable
fun YearPicker(
    minDate: LocalDate,
    maxDate: LocalDate,
    selectedDate: LocalDate,
    onYearSelected: (LocalDate) -> Unit,
) {
    // Example: a min of 1925-06-10 and a max of 2125-06-30 give the span from 1925-01-01 to
    // 2126-01-01, which is 201 years. The +1 year makes the last year inclusive.
    val years = remember(minDate, maxDate) {
        val firstYear = minDate.withDayOfYear(1)
        val endYear = maxDate.withDayOfYear(1).plusYears(1)
        val count = ChronoUnit.YEARS.between(firstYear, endYear).toInt()
        // The elements keep minDate's month and day rather than January 1. Callers in this code
        // only read .year from the date passed to onYearSelected.
        Array(count) { index ->
            minDate.plusYears(index.toLong())
        }
    }
    // Normalising to January 1 keys the effect by year alone, so changing the month within the
    // same year does not scroll again.
    val selectedYear = remember(selectedDate) {
        selectedDate.withDayOfYear(1)
    }
    val scrollState = rememberScrollState()
    // Brings the row of the selected year into view
    LaunchedEffect(selectedYear) {
        val index = years.indexOfFirst { it.year == selectedYear.year }
        if (index >= 0) {
            val rowCount = (years.size + 2) / 3
            // The offset is the selected row's share of the maximum scroll, which is an estimate
            // proportional to the row position. For example, 201 years make 67 rows; index 100 is
            // row 33, and a maxValue of 3000 gives 3000 * 33 / 67 = 1477. The multiplication is
            // done in Long before dividing.
            val offset = scrollState.maxValue.toLong() * (index / 3) / rowCount
            scrollState.scrollTo(offset.toInt())
        }
    }
    GridLayout(
        modifier = Modifier
                .fillMaxHeight(0.5f)
                .verticalScroll(scrollState)
        .fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp),
        columns = 3,
        itemCount = years.size,
    ) { index ->
        val isSelected = years[index].year == selectedYear.year
        // The selected year gets the same highlight colors as a selected day, but here the change
        // is not animated.
        Box(
            modifier = Modifier
                .padding(2.dp)
                .clip(CircleShape)
                .background(
                    if (isSelected) {
                        LocalAppColors.current.selectedBackground
                    } else {
                        Color.Transparent
                    }
                )
                .clickableWithRipple {
                    onYearSelected(years[index])
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = years[index].year.toString(),
                color = if (isSelected) {
                    LocalAppColors.current.selectedText
                } else {
                    LocalAppColors.current.text
                },
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalChatTypography.current.body.copy(fontFeatureSettings = "tnum"),
            )
        }
    }
}
