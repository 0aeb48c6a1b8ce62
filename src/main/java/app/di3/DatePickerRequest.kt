/*
 * Turns a six-argument picker request into a call to the view model's showDateTimePicker and
 * answers through DateChangeListener; the first three longs go unused.
 */
package app.di3

import java.util.Calendar
import java.util.Date

class DatePickerRequest(private val viewModel: AppointmentViewModel) :
    (Long, Long, Long, Long?, List<Long>?, (Result<Long?>) -> Unit) -> Unit {

    override fun invoke(
        first: Long,
        second: Long,
        third: Long,
        dateMillis: Long?,
        daysMillis: List<Long>?,
        callback: (Result<Long?>) -> Unit
    ) {
        // No date means now and null days give an empty list; if showDateTimePicker is null,
        // callback is never called.
        viewModel.showDateTimePicker?.invoke(
            dateMillis?.let(::Date) ?: Date(),
            daysMillis?.map { ms ->
                Calendar.getInstance().apply { timeInMillis = ms }
            }.orEmpty(),
            DateChangeListener(callback),
        )
    }
}
