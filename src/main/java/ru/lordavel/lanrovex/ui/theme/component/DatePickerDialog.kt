/*
 * Shows a month calendar in a dialog and returns the picked day through the fragment result API.
 * Minimum, maximum and selected dates arrive as epoch-millisecond longs in the arguments, where -1
 * means "not given", and missing bounds fall back to about a century either side of today.
 * onCreateView works out the bounds and the selection once and passes them to MonthCalendar, whose
 * selection callback posts the result under REQUEST_KEY and then dismisses the dialog.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.theme.toJavaDateLegacy
import app.theme.toLocalDateLegacy
import ru.lordavel.lanrovex.R
import app.ui.createComposeView
import ui.theme.ThemedContent
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DatePickerDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        val minTimestamp: Long? = requireArguments().getLong("ARG_MIN_DATE").takeIf { it != -1L }
        val minDate = minTimestamp?.let {  Date(it).toLocalDateLegacy() }
            ?: Calendar.getInstance()
                .apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                    // Default lower bound is today minus 100 years with the day reset to 1, so a
                    // day in mid-June gives the first of June a century back.
                    add(Calendar.YEAR, -100)
                }
                .time
                .toLocalDateLegacy()
                .withDayOfMonth(1)
        val maxTimestamp: Long? = requireArguments().getLong("ARG_MAX_DATE").takeIf { it != -1L }
        val maxDate = maxTimestamp?.let { Date(it).toLocalDateLegacy() }
            ?: Calendar.getInstance()
                .apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                    // Default upper bound is 100 years ahead, then first-of-month plus one month
                    // minus one day gives that month's last day, such as the 29th for a leap-year
                    // February.
                    add(Calendar.YEAR, 100)
                }
                .time
                .toLocalDateLegacy()
                .withDayOfMonth(1)
                .plusMonths(1)
                .minusDays(1)

        val dateTimestampSelected: Long? = requireArguments().getLong("ARG_SELECTED_DATE").takeIf { it != -1L }
        // A selection outside the inclusive range [minDate, maxDate] becomes null, so the calendar
        // opens with nothing selected.
        val dateSelected = dateTimestampSelected?.let { Date(it).toLocalDateLegacy() }
            ?.takeIf { !it.isBefore(minDate) && !it.isAfter(maxDate) }

        view.setContent {
            ThemedContent {
                MonthCalendar(
                    minDate = minDate,
                    maxDate = maxDate,
                    selectedDate = dateSelected,
                    onDismiss = remember(this@DatePickerDialog) { { dismiss() } },
                    onDateSelected = remember(this@DatePickerDialog) {
                        { date: LocalDate ->
                            setFragmentResult(
                                REQUEST_KEY,
                                bundleOf("KEY_RESULT_DATE" to date.toJavaDateLegacy().time)
                            )
                            // The day goes back as epoch milliseconds under KEY_RESULT_DATE, the
                            // same unit as the arguments read above.
                            dismiss()
                        }
                    }
                )
            }
        }
        return view
    }

    override fun getTheme(): Int = R.style.BaseDialog

    companion object {
        /**
         * Resolves to "DatePickerDialog=REQUEST_KEY_ACTION"; callers listen for the result on this
         * key.
         */
        val REQUEST_KEY: String = DatePickerDialog::class.java.simpleName + "=REQUEST_KEY_ACTION"
    }
}
