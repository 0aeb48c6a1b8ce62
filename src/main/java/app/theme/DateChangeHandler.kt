/*
 * Stores a newly picked day in the shared selection state, then reports it to a callback as a
 * java.util.Date.
 */
package app.theme

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.util.Date

internal class DateChangeHandler(
    private val selectedDateState: MutableState<LocalDate>,
    private val onDateChanged: (Date) -> Unit
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        // The state is updated before the callback runs, so the callback already sees the new
        // selection.
        selectedDateState.value = date

        val javaDate = date.toJavaDate()
        onDateChanged(javaDate)
    }
}
