/*
 * Writes the day picked in the dialog into the view model's birthDate. It reuses the calendar from
 * DatePickerAction, so only the year, month and day change. The hour and minute already in that
 * calendar stay as they were.
 */
package profile.add

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Calendar

class DateSetListener(
    val calendar: Calendar,
    val fragment: ProfileAddFragment
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val calendar = calendar
        val fragment = fragment
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.MONTH, month) // Month starts from 0
        calendar.set(Calendar.YEAR, year)
        fragment.viewModel.birthDate.value = calendar.time
    }
}
