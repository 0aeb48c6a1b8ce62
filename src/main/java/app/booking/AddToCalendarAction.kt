/*
 * Builds an ACTION_EDIT intent on the calendar provider's events URI that pre-fills a timed event
 * starting at the booked slot, titled with the doctor's full name inserted into a string template,
 * and launches it from the dialog's activity.
 */
package app.booking

import android.content.Intent
import android.provider.CalendarContract
import app.model4.Doctor
import java.util.Calendar
import java.util.Date
import ru.lordavel.lanrovex.R

internal class AddToCalendarAction(
    val dialog: DoctorBookingDialog,
    val doctor: Doctor,
    val slotDate: Date
) : () -> Unit {

    override fun invoke() {
        val description = dialog.getString(R.string.online_consultation_calendar_template, doctor.fullName)
        val beginTime = Calendar.getInstance().apply {
            timeInMillis = slotDate.time
        }
        val intent = Intent(Intent.ACTION_EDIT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.timeInMillis)
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
            // The event lasts 15 minutes.
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.timeInMillis + 900000)
            .putExtra(CalendarContract.Events.TITLE, description)

        // requireActivity throws if the dialog is no longer attached to an activity, so this must
        // run only while the dialog is shown.
        dialog.requireActivity().startActivity(intent)
    }
}
