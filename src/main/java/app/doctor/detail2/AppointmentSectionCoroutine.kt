/*
 * Suspend callable that points the selected slot at the doctor's schedule entry for the selected
 * date.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import app.model4.DateSlot
import app.model4.Doctor

class AppointmentSectionCoroutine(
    private val doctor: Doctor,
    private val selectedDate: MutableState<Date?>,
    private val selectedSlot: MutableState<DateSlot?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val value = selectedDate.value
        // With no date chosen, the slot is left as it was. A date with no matching entry sets the
        // slot to null.
        if (value != null) {
            selectedSlot.value = doctor.schedule.firstOrNull({it.date == value});
        }
    }
}
