package app.theme

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class YearChangeHandler(
    private val currentDate: LocalDate,
    private val allDates: Array<LocalDate>,
    private val selectedDateState: MutableState<LocalDate>,
    private val selectedIndexState: MutableState<Int>,
    private val viewModeState: MutableState<CalendarMode>
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        // Keeps the month and day of currentDate, clamped to the listed date range. withYear turns
        // 29 February into 28 February in a non-leap year.
        val newDate = currentDate.withYear(date.year).coerceIn(allDates.first(), allDates.last())
        val index = allDates.indexOfFirst { it == newDate }
        selectedDateState.value = allDates[index]
        selectedIndexState.value = index
        viewModeState.value = CalendarMode.DAYS
    }
}
