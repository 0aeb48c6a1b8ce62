/*
 * Fills a lazy grid with one day cell per date and keeps the highlighted cell matched to a shared
 * selected-date state, which tapping a cell overwrites.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.time.LocalDate

private class DatePickerGrid(
    private val dates: Array<DateItem>,
    private val selectedDate: MutableState<LocalDate>,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // An empty dates array adds no items to the grid.
        grid.items(dates.size) { daysOfMonthIndex ->

            val daysOfMonth = dates[daysOfMonthIndex]
            // LocalDate equality compares year, month and day, so at most one cell matches; if no
            // date matches, none is marked.
            val isSelected = selectedDate.value == daysOfMonth.date

            DayCell(
                modifier = Modifier,
                date = daysOfMonth,
                enabled = isSelected,
                onDateSelected = { date ->
                    selectedDate.value = date
                },
            )
        }
    }
}
