/*
 * Adds one card per doctor to a lazy list. Each card is padded on the start, top and end and gets
 * both click handlers.
 */
package doctorlist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.dp
import app.model4.Doctor

fun LazyListScope.DoctorItems(
  doctors: List<Doctor>,
  onDoctorClick: (Doctor) -> Unit,
  onDoctorInfoClick: (Doctor) -> Unit,
) {
  // No key is given, so items are identified by their position in the list.
  items(doctors.size) { index ->
    val doctor = doctors[index]
    DoctorCard(
      PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
      doctor,
      onDoctorClick,
      onDoctorInfoClick,
    )
  }
}
