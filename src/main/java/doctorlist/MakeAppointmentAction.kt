/*
 * Starts booking for a tapped doctor and logs the start event first. Commercial builds then open
 * the detail screen; other builds open an appointment date key carrying the whole doctor.
 */
package doctorlist

import analytics.AnalyticsEvent
import ru.lordavel.lanrovex.BuildConfig
import app.di3.AppointmentDateFlutterKey
import app.doctor.detail2.CommercialDoctorDetailScreenKey
import app.model4.Doctor
import app.ui.base.ActivityBase

class MakeAppointmentAction(private val fragment: DoctorListFragment) : (Doctor) -> Unit {
  override fun invoke(doctor: Doctor) {
    val viewModel = fragment.viewModel
    viewModel.amplitudeEventHelper.logEvent(AnalyticsEvent.MAKE_APPOINTMENT_START)
    val key: ActivityBase = if (BuildConfig.IS_COMMERCIAL) {
      val name = doctor.fullName
      val id = doctor.id
      val specialty = doctor.systemId
      CommercialDoctorDetailScreenKey(id, null, specialty, name)
    } else {
      AppointmentDateFlutterKey(0, doctor)
    }
    // The fragment sets this in onViewCreated to the same sheet stack; while it is null, the tap
    // only logs the event.
    viewModel.backstack?.goTo(key)
  }
}
