/*
 * Binds a fixed date to a date callback as a no-argument click handler.
 */
package app.theme

import java.time.LocalDate

class DateClickAction(
    private val onDateClick: (LocalDate) -> Unit,
    private val date: LocalDate
) : () -> Unit {
    override fun invoke() {
        onDateClick(date)
    }
}
