/*
 * Turns one DayItem into a click handler that reports its date.
 */
package app.theme

import java.time.LocalDate

class DayClickAction(
    private val onDateSelected: (LocalDate) -> Unit,
    private val day: DayItem
) : () -> Unit {
    override fun invoke() = onDateSelected(day.date)
}
