/*
 * Calls the given callback with the one date it was built with.
 */
package app.doctor.detail2

import java.util.Date

class DateClickAction(
    private val onDateClick: (Date) -> Unit,
    private val date: Date
) : () -> Unit {
    override fun invoke() = onDateClick(date)
}
