/*
 * Handles a picked date by storing it in selectedDate, notifying the listener and hiding the
 * dialog, in that order.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState
import java.util.Date

class DateSelectedAction(
    private val onDateSelected: (Date?) -> Unit,
    private val selectedDate: MutableState<Date?>,
    private val dialogVisible: MutableState<Boolean>
) : (Date) -> Unit {
    override fun invoke(date: Date) {
        selectedDate.value = date
        // The listener gets null, not the picked date
        onDateSelected(null)
        dialogVisible.value = false
    }
}
