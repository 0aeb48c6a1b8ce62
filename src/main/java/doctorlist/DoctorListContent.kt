/*
 * Builds the list's rows in a fixed order: the search field, then optional build-dependent and
 * category info rows, then either the doctor cards or one empty-state row.
 */
package doctorlist

import androidx.compose.foundation.lazy.LazyListScope
import ru.lordavel.lanrovex.BuildConfig
import app.model4.Doctor

fun LazyListScope.DoctorListContent(
  showInfoBanner: Boolean,
  showDisclaimer: Boolean,
  doctors: List<Doctor>,
  query: String,
  onQueryChange: (String) -> Unit,
  onDoctorClick: (Doctor) -> Unit,
  onDoctorInfoClick: (Doctor) -> Unit,
) {
  item { DoctorItem(query, onQueryChange) }

  if (!BuildConfig.IS_COMMERCIAL) {
    item(content = textItemContent)
  }

  if (showInfoBanner) {
    item { DistanceMonitoringInfo() }
  }

  if (showDisclaimer) {
    item { PersonalHelperInfo() }
  }

  // For example, a commercial build with both banners off and no doctors yields just two rows: the
  // search field and this one.
  if (doctors.isEmpty()) {
    item(content = actionItemContent)
  } else {
    DoctorItems(doctors, onDoctorClick, onDoctorInfoClick)
  }
}
