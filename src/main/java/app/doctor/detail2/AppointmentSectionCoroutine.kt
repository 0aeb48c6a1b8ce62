package app.doctor.detail2

import h0.n1_2
import java.util.Date
import kotlinx.coroutines.d0_2
import app.model4.DateSlot
import app.model4.Doctor

class AppointmentSectionCoroutine(
    private val doctor: Doctor,
    private val selectedDate: n1_2<Date?>,
    private val selectedSlot: n1_2<DateSlot?>,
) : suspend (d0_2) -> Unit {
    override suspend fun invoke(scope: d0_2) {
        val value = selectedDate.value
        // Without a selected date, the current slot is left as it is.
        if (value != null) {
            // Takes the first schedule entry with an equal date, or null when none matches.
            selectedSlot.value = doctor.schedule.firstOrNull({it.date == value});
        }
    }
}
