package `is`

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.doctor.detail.WorkPlaceItem
import app.model4.WorkPlace

/** One of the doctor's workplaces as a card of the workplaces list. */
@Composable
fun DoctorDetailJobsScreen(modifier: Modifier, workPlace: WorkPlace) =
    WorkPlaceItem(modifier = modifier, workPlace = workPlace, onClinicClick = {})
