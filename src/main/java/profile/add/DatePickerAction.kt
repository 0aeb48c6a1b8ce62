/*
 * Opens a date picker seeded from the current birth date state, or from today when that state is
 * null. A DateSetListener writes the chosen date back to the view model. The calendar is shared
 * with that listener, so the time of day from the seed carries into the result.
 */
package profile.add

import android.app.DatePickerDialog
import androidx.compose.runtime.State
import ru.lordavel.lanrovex.R
import java.util.Calendar
import java.util.Date

class DatePickerAction(
    private val fragment: ProfileAddFragment,
    private val dateState: State<Date?>,
) : () -> Unit {
    override fun invoke() {
        val date = dateState.value
        val fragment = fragment
        val calendar = Calendar.getInstance()
        date?.let {
            calendar.time = it
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(
            fragment.requireContext(),
            R.style.DatePickerDialogTheme,
            DateSetListener(calendar, fragment),
            year, month, day
        )
        // Stops the user from picking any day after now.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

}
