/*
 * Serves two roles. onDateSelected writes a picked date into the held Calendar and reports its
 * epoch milliseconds. reply maps a Flutter channel reply to a Result<Unit>. Each role casts the
 * two fields to different types, so the constructor arguments must suit the method that is called.
 */
package app.handlers



import io.flutter.plugin.common.BasicMessageChannel


import app.flutter.bridge.PigeonError

import java.util.Calendar
import pigeon.PigeonResults

class DatePickerCallback(
    val calendar: Any,
    val callback: Any
): BasicMessageChannel.Reply<Any?> {
    fun onDateSelected(selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
        val date = calendar as Calendar
        val onResult = callback as (Result<Long>) -> Unit
        // Only the day, month and year change, so the time-of-day fields the Calendar already held
        // carry into the result. The month goes in as given and follows Calendar's zero-based
        // numbering, with 0 for January.
        date.set(Calendar.DAY_OF_MONTH, selectedDay)
        date.set(Calendar.MONTH, selectedMonth)
        date.set(Calendar.YEAR, selectedYear)
        onResult(Result.success(date.timeInMillis))
    }

    override fun reply(result: Any?) {
        // Here calendar holds the callback and callback holds the channel name.
        val onResult = calendar as (Result<Unit>) -> Unit
        val channelName = callback as String

        if (result is List<*>) {
            if (result.size > 1) {
                onResult(Result.failure(PigeonError(
                    result[0] as String,
                    result[1] as String,
                    result[2] as String?
                )))
            } else {
                onResult(Result.success(Unit))
            }
        } else {
            onResult(Result.failure(PigeonResults.createConnectionError(channelName)))
        }
    }

}
