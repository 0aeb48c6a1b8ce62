/*
 * Scrolls a lazy list of years so that it starts at the year of the current month. Invoking the
 * effect launches a coroutine in the given scope. That coroutine finds the year in the years array
 * and calls scrollToItem on the list state.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState
import java.time.Year
import java.time.YearMonth

class CalendarYearScrollEffect(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val yearsState: MutableState<Array<Year>>,
    private val yearMonthState: MutableState<YearMonth>,
)
{
    operator fun invoke() {
        scope.launch {
            CalendarYearScrollAction(listState, yearsState, yearMonthState).run()
        }
    }

    private class CalendarYearScrollAction(
        private val listState: LazyListState,
        private val yearsState: MutableState<Array<Year>>,
        private val yearMonthState: MutableState<YearMonth>,
    )
    {
        suspend fun run()
        {
            val currentYear = Year.from(yearMonthState.value)

            // Falls back to the first item when the current year is not in the list
            val newYearIndex = yearsState.value
                .indexOfFirst { it == currentYear }
                .let { if (it == -1) 0 else it }

            // scrollToItem jumps without animation and suspends, so it must run inside the
            // launched coroutine; e.g. years [2023, 2024, 2025] with month 2024-05 give index 1.
            listState.scrollToItem(newYearIndex)
        }
    }
}
