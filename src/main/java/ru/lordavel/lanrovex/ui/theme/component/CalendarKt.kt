/*
 * Draws the body of a date picker dialog in Jetpack Compose: a header with month and year toggles,
 * then a month list, a year list, or a Monday-first grid of days with a confirm button.
 * MonthCalendar owns all the state: which picker is open, the shown YearMonth and a local selected
 * date. It passes plain values and callbacks down to ExpandableHeader, WeekdayHeader, DayCell,
 * MonthItem and YearItem, which hold no selection state of their own. Day taps change only the
 * local selection, and onDateSelected is called only from the confirm button. Horizontal swipes on
 * the day grid step the shown month by one.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.animateContentSize
import app.ui.clickableWithRipple
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.R
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.theme.toYearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.Year
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Shows a one-line bold label next to a chevron image that is turned 180 degrees while expanded.
 * The whole rounded row is the tap target for onClick.
 */
@Composable
fun ExpandableHeader(
    modifier: Modifier = Modifier,
    text: String,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // Animates between 0 and 180 degrees whenever expanded flips, so the chevron turns rather than
    // jumping.
    val rotation by animateFloatAsState(if (expanded) 180f else 0f)

    // Clipping comes before the click modifier and the padding comes after it, so the tap area
    // covers the whole padded, rounded shape.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickableWithRipple(onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 4.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = null,
            modifier = Modifier.rotate(rotation),
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint)
        )
    }
}

/**
 * Draws one row of seven equal square cells with the short weekday names of the default locale,
 * Monday first, to sit above the day grid.
 */
@Composable
fun WeekdayHeader(
    modifier: Modifier = Modifier
) {
    // DayOfWeek.values() runs from Monday to Sunday. This is the same order as the day grid, which
    // starts every row on a Monday.
    val weekDays = remember { DayOfWeek.values() }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        weekDays.forEach { day ->
            Box(
                modifier = modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(2.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = day.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                    color = LocalChatColors.current.textSecondary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = LocalChatTypography.current.body.copy(
                        fontWeight = FontWeight.Medium,
                        fontFeatureSettings = "tnum"
                    )
                )
            }
        }
    }
}

/**
 * minDate and maxDate bound which days can be tapped and which years are listed, both inclusive.
 * selectedDate only seeds the first shown month and the first highlight.
 */
@Composable
fun MonthCalendar(
    selectedDate: LocalDate?,
    minDate: LocalDate,
    maxDate: LocalDate,
    onDismiss: () -> Unit,
    onDateSelected: (LocalDate) -> Unit
) {
    val scope = rememberCoroutineScope()

    // At most one of the two pickers is open at a time, because each header's click closes the
    // other.
    var monthExpanded by remember { mutableStateOf(false) }
    var yearExpanded by remember { mutableStateOf(false) }

    // Local copy of the selection: day taps change only this, and the caller hears about it from
    // the confirm button. Like the other remembered values here, it is seeded once, because
    // remember has no key, so a later change of selectedDate is not picked up.
    var mSelectedDate by remember { mutableStateOf(selectedDate) }
    // Without a selected date, the calendar opens on the month of maxDate.
    var yearMonth by remember {
        mutableStateOf(if (selectedDate != null) selectedDate.toYearMonth() else maxDate.toYearMonth())
    }

    val years by remember {
        // This counts calendar years from minDate's year through maxDate's year, and each entry is
        // minDate's year plus i. For example, minDate 2020-03-10 and maxDate 2024-03-10 give 5
        // entries, 2020 through 2024.
        val count = maxDate.year - minDate.year + 1
        mutableStateOf(Array(count) { i ->
            val date = minDate.plusYears(i.toLong())
            Year.from(date)
        })
    }
    // All twelve months, January to December, for the two-column month picker.
    val months by remember { mutableStateOf(Month.values()) }

    // The grid covers whole weeks from the Monday before the month to the Sunday after it
    val currentMonth: LocalDate = yearMonth.atDay(1)
    // Example: March 2024 starts on a Friday, so this loop steps back to Monday 26 February.
    var firstMonday: LocalDate = currentMonth
    while (firstMonday.dayOfWeek != DayOfWeek.MONDAY) {
        firstMonday = firstMonday.minusDays(1)
    }

    // Takes the last day of the month, then moves forward to the next Sunday. For March 2024 the
    // 31st is already a Sunday, so the loop stops at once. Each loop takes at most six steps.
    var lastSunday: LocalDate = currentMonth.plusMonths(1).minusDays(1)
    while (lastSunday.dayOfWeek != DayOfWeek.SUNDAY) {
        lastSunday = lastSunday.plusDays(1)
    }

    // The end of the range is exclusive, hence plusDays(1). For March 2024 this runs from 26
    // February to 1 April, giving 35 days. Whole weeks on both sides make the count a multiple of
    // seven.
    val dayCount = ChronoUnit.DAYS.between(firstMonday, lastSunday.plusDays(1)).toInt()
    // Rebuilt on every recomposition, so it follows yearMonth without state of its own. Each item
    // carries two flags that DayCell reads to grey out a day and to block taps on it.
    val allDates = Array(dayCount) { i ->
        val date = firstMonday.plusDays(i.toLong())
        // Inclusive bounds: shifting minDate back one day and maxDate forward one day lets the
        // strict isAfter and isBefore checks accept minDate and maxDate themselves.
        val inRange = date.isAfter(minDate.minusDays(1)) && date.isBefore(maxDate.plusDays(1))
        // False for the leading and trailing days that belong to the neighbouring months.
        val sameMonth = currentMonth.toYearMonth() == date.toYearMonth()
        DateItem(date, inRange, sameMonth)
    }

    // Used by the year picker, so the effect below can scroll it.
    val gridState = rememberLazyGridState()

    // Some locales give lowercase standalone month names, so the first letter is title-cased. A
    // name that already starts in upper case is kept as it is.
    val selectedMonth = yearMonth.month.getDisplayName(
        TextStyle.FULL_STANDALONE, Locale.getDefault()
    ).replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }

    // Runs again each time yearMonth changes and scrolls the year list to the shown year. Swiping
    // can move yearMonth beyond the listed years; then indexOfFirst returns -1 and no scroll
    // happens.
    LaunchedEffect(yearMonth) {
        scope.launch {
            val index = years.indexOfFirst { it.value == yearMonth.year }
            if (index >= 0) gridState.scrollToItem(index)
        }
    }

    // A tap on this box that no child consumes calls onDismiss, with no ripple or other
    // indication.
    Box(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onDismiss
        ),
        contentAlignment = Alignment.Center
    ) {
        // animateContentSize lets the card grow or shrink smoothly when switching between the day
        // grid and the pickers.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp)
                .shadow(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(LocalChatColors.current.background)
                .animateContentSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                    .animateContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Opening the month picker also closes the year picker, and the year header below
                // does the reverse.
                ExpandableHeader(
                    text = selectedMonth,
                    expanded = monthExpanded,
                    onClick = {
                        monthExpanded = !monthExpanded
                        yearExpanded = false
                    }
                )
                ExpandableHeader(
                    text = yearMonth.year.toString(),
                    expanded = yearExpanded,
                    onClick = {
                        yearExpanded = !yearExpanded
                        monthExpanded = false
                    }
                )
            }
            // Exactly one body shows at a time: the month picker, else the year picker, else the
            // day grid with its confirm button.
            if (monthExpanded) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // A picked month keeps the shown year. The result is not limited to
                    // minDate..maxDate, so days outside the range simply stay untappable.
                    items(months) { month ->
                        MonthItem(
                            month = month,
                            enabled = month == yearMonth.month,
                            onMonthSelected = {
                                yearMonth = yearMonth.withMonth(it.value)
                                monthExpanded = false
                            }
                        )
                    }
                }
            } else if (yearExpanded) {
                // Three columns of years from the remembered list. gridState lets the effect above
                // keep the shown year in view.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    state = gridState,
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // A picked year keeps the shown month, through YearMonth.withYear.
                    items(years) { year ->
                        YearItem(
                            year = year,
                            enabled = year.value == yearMonth.year,
                            onYearSelected = {
                                yearMonth = yearMonth.withYear(it.value)
                                yearExpanded = false
                            }
                        )
                    }
                }
            } else {
                WeekdayHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                )
                // Seven columns, matching WeekdayHeader. A left swipe shows the next month and a
                // right swipe the previous one, with no stop at minDate or maxDate.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(7),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .horizontalSwipe(
                            onSwipeLeft = { yearMonth = yearMonth.plusMonths(1) },
                            onSwipeRight = { yearMonth = yearMonth.minusMonths(1) }
                        )
                        .animateContentSize(),
                    contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp)
                ) {
                    // Only the date equal to the local selection is highlighted, and a tap
                    // replaces that local selection.
                    items(allDates) { item ->
                        DayCell(
                            date = item,
                            enabled = item.date == mSelectedDate,
                            onDateSelected = { mSelectedDate = it }
                        )
                    }
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(LocalChatColors.current.divider)
                )
                // The click lambda reads mSelectedDate through a null check, so it does nothing
                // while no day is picked.
                Button(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    ButtonStyle.LIGHT,
                    ButtonSize.M,
                    ButtonShape.DEFAULT,
                    mSelectedDate != null,
                    stringResource(R.string.calendar_action),
                    { mSelectedDate?.let { onDateSelected(it) } }
                )
            }
        }
    }
}

/**
 * Reports a finished horizontal drag as a swipe to the left or to the right.
 * Starts a new modifier chain, so the receiver's modifiers are not applied.
 */
@Composable
private fun Modifier.horizontalSwipe(onSwipeLeft: () -> Unit, onSwipeRight: () -> Unit): Modifier {
    // Sum of the drag deltas in pixels for the current gesture, reset to zero when a drag starts.
    var offset by remember { mutableStateOf(0f) }
    return Modifier.draggable(
        state = rememberDraggableState { delta -> offset += delta },
        orientation = Orientation.Horizontal,
        onDragStarted = { offset = 0f },
        onDragStopped = {
            when {
                // Only the sign counts, with no distance threshold: deltas of -40 and +10 leave
                // -30, which is a left swipe. A total of exactly zero calls neither callback.
                offset < 0f -> onSwipeLeft()
                offset > 0f -> onSwipeRight()
            }
        }
    )
}

/**
 * Draws one day number in a circular cell. The accent fill marks the selected date, and only days
 * inside both the shown month and the allowed range take taps.
 */
@Composable
fun DayCell(
    modifier: Modifier = Modifier,
    date: DateItem,
    enabled: Boolean,
    onDateSelected: (LocalDate) -> Unit
) {
    val backColor by animateColorAsState(
        if (enabled) LocalChatColors.current.accent else Color.Transparent
    )
    // The selection check comes first, so the selected day always uses textOnAccent. Days outside
    // the range and days of other months share the disabled colour.
    val textColor = when {
        enabled -> LocalChatColors.current.textOnAccent
        !date.enabled -> LocalChatColors.current.textDisabled
        !date.withinMonth -> LocalChatColors.current.textDisabled
        else -> LocalChatColors.current.text
    }
    // Days of the neighbouring months are shown but cannot be picked, even when they fall inside
    // the range.
    val clickModifier = if (date.withinMonth && date.enabled) {
        Modifier.clickableWithRipple { onDateSelected(date.date) }
    } else {
        Modifier
    }

    // The background and the tap area both follow the circular clip.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .clip(CircleShape)
            .background(backColor)
            .then(clickModifier),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = date.date.dayOfMonth.toString(),
            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalChatTypography.current.body.copy(
                fontWeight = FontWeight.Medium,
                fontFeatureSettings = "tnum"
            )
        )
    }
}

/**
 * Draws one month name as a pill, filled with the accent when it is the shown month, and reports
 * taps with its Month value.
 */
@Composable
fun MonthItem(
    modifier: Modifier = Modifier,
    month: Month,
    enabled: Boolean,
    onMonthSelected: (Month) -> Unit
) {
    val backTarget = if (enabled) LocalChatColors.current.accent else Color.Transparent
    val textTarget = if (enabled) LocalChatColors.current.textOnAccent else LocalChatColors.current.text
    // Both colours animate, so the highlight fades from one month to another when the shown month
    // changes.
    val backColor by animateColorAsState(backTarget)
    val textColor by animateColorAsState(textTarget)

    // Uses the same title-casing of the standalone name as the header in MonthCalendar, so the
    // list and the header spell each month alike.
    val selectedMonth = month.getDisplayName(
        TextStyle.FULL_STANDALONE, Locale.getDefault()
    ).replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The first padding lies outside the clip and the tap area and acts as a margin. The
        // second padding, after the click, sizes the pill and its touch target around the text.
        Text(
            text = selectedMonth,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(36.dp))
                .background(backColor)
                .clickableWithRipple { onMonthSelected(month) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

/**
 * Draws the same pill as MonthItem, showing the year number and reporting the Year on tap. The
 * outer padding acts as a margin, and the inner padding sizes the tap area.
 */
@Composable
fun YearItem(
    modifier: Modifier = Modifier,
    year: Year,
    enabled: Boolean,
    onYearSelected: (Year) -> Unit
) {
    val backTarget = if (enabled) LocalChatColors.current.accent else Color.Transparent
    val textTarget = if (enabled) LocalChatColors.current.textOnAccent else LocalChatColors.current.text
    val backColor by animateColorAsState(backTarget)
    val textColor by animateColorAsState(textTarget)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = year.value.toString(),
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(36.dp))
                .background(backColor)
                .clickableWithRipple { onYearSelected(year) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
