/*
 * Wraps the platform DatePickerDialog in a DialogFragment. initialize and setSelectableDays must
 * be called before the dialog is created, because onCreateDialog reads the fields once. The
 * listener gets year, Calendar's zero-based month and day of month.
 */
package app.di3

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.picker.DatePicker
import java.util.Calendar

/**
 * The booking screen's day picker: opens on the given day and, once days with free slots are given,
 * lets only those be chosen (a day between them moves to the nearest one). A cancel (back or outside
 * touch) goes to [onCancelListener].
 */
class SlotDatePickerDialog : DialogFragment() {

    private var listener: DatePicker.OnDateSetListener? = null
    /**
     * Today is used if initialize is never called.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private var selectableDays: List<Calendar> = emptyList()

    var onCancelListener: DialogInterface.OnCancelListener? = null

    fun initialize(listener: DatePicker.OnDateSetListener, calendar: Calendar) {
        this.listener = listener
        this.calendar = calendar
    }

    fun setSelectableDays(days: Array<Calendar>) {
        // Sorted so that the first and last entries give the picker's lower and upper bounds.
        selectableDays = days.sortedBy { it.timeInMillis }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day -> listener?.onDateSet(year, month, day) },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
        )
        if (selectableDays.isNotEmpty()) {
            val picker = dialog.datePicker
            // The bounds keep out days before the first and after the last slot day. Days in
            // between without slots are handled by the change listener.
            picker.minDate = startOfDay(selectableDays.first())
            picker.maxDate = startOfDay(selectableDays.last())
            picker.setOnDateChangedListener { view, year, month, day ->
                val chosen = Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis
                // On a tie the earlier day wins, because minBy keeps the first minimum of the
                // sorted list. For slot days on the 10th and 14th, choosing the 12th is two days
                // from both and snaps to the 10th, while the 13th moves to the 14th.
                val nearest = selectableDays.minBy { Math.abs(startOfDay(it) - chosen) }
                // A day that is itself a slot day is left alone. This also ends the loop if
                // updateDate reports the change again.
                if (startOfDay(nearest) != chosen) {
                    view.updateDate(nearest[Calendar.YEAR], nearest[Calendar.MONTH], nearest[Calendar.DAY_OF_MONTH])
                }
            }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base class's handling, only for a cancel such as back or an outside
        // touch, not for dismiss().
        onCancelListener?.onCancel(dialog)
    }

    /**
     * Local midnight of the day's date, with the time of day dropped so that days compare by date
     * only.
     */
    private fun startOfDay(day: Calendar): Long =
        Calendar.getInstance().apply { clear(); set(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]) }.timeInMillis
}
