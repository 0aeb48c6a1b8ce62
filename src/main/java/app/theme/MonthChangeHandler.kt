/*
 * Moves the calendar selection to the same day in a chosen month, then returns the view to day
 * mode.
 */
package app.theme

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.Month

internal class MonthChangeHandler(
    private val currentDate: LocalDate,
    private val allDates: Array<LocalDate>,
    private val selectedDateState: MutableState<LocalDate>,
    private val selectedIndexState: MutableState<Int>,
    private val viewModeState: MutableState<CalendarMode>
) : (Month) -> Unit {
    override fun invoke(value: Month) {
        // withMonth clamps the day to the month's length, so 31 January with February gives 28 or
        // 29 February.
        val newDate = currentDate.withMonth(value.value)
        // If the new date is not in allDates, the selection stays as it was, but the mode still
        // switches to DAYS.
        val index = allDates.indexOfFirst { it == newDate }
        if (index >= 0) {
            selectedDateState.value = allDates[index]
            selectedIndexState.value = index
        }
        viewModeState.value = CalendarMode.DAYS
    }
}
