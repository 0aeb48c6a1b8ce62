/*
 * Opens a doctor's detail screen in the bottom sheet when a card is tapped. The build flag picks
 * the commercial or the regular key.
 */
package doctorlist

import ru.lordavel.lanrovex.BuildConfig
import app.doctor.detail2.CommercialDoctorDetailScreenKey
import `is`.DoctorDetailKey
import app.model4.Doctor
import app.ui.base.ActivityBase

class DoctorSelectedAction(private val fragment: DoctorListFragment) : (Doctor) -> Unit {
  override fun invoke(doctor: Doctor) {
    val isCommercial: Boolean = BuildConfig.IS_COMMERCIAL
    val name = doctor.fullName
    val specialty = doctor.systemId
    val id = doctor.id
    val key: ActivityBase = if (isCommercial) {
      // Both keys get the same arguments: the doctor's id, null, systemId and full name.
      CommercialDoctorDetailScreenKey(id, null, specialty, name)
    } else {
      DoctorDetailKey(id, null, specialty, name)
    }
    fragment.bottomSheetBackstack.goTo(key)
  }
}
