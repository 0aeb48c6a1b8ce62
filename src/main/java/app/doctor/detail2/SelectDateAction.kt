/*
 * Selects the schedule slot whose date equals the clicked date and notifies the listener.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState
import app.model4.DateSlot
import app.model4.Doctor
import java.util.Date

class SelectDateAction(
    private val doctor: Doctor,
    private val onDateSelected: (Date?) -> Unit,
    private val date: Date,
    private val selectedDateState: MutableState<DateSlot?>
) : () -> Unit {
    override fun invoke() {
        // find returns the first match, or null when no slot has this date, which clears the
        // selection.
        val slot = doctor.schedule.find { it.date == date }
        selectedDateState.value = slot
        // The listener gets null, not the slot's date
        onDateSelected(null)
    }
}
