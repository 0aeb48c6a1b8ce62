/*
 * Renders the booking sheet body in Compose: a centred, accent-coloured spinner while the profile
 * is still unknown, and the appointment details once a profile is passed.
 */
package app.booking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model4.Doctor
import app.model4.Profile
import app.theme.LocalAppColors
import java.util.Date

/**
 * Doctor, slot, dismiss and add-to-calendar callbacks are fixed here, so the composable takes only
 * the profile.
 */
internal class BookingSheet(
    val doctor: Doctor,
    val slotDate: Date,
    val onDismiss: () -> Unit,
    val onAddToCalendarClick: () -> Unit
) {

    @Composable
    operator fun invoke(profile: Profile?) {
        // Null is treated as still loading rather than as no profile, so the spinner stays until a
        // non-null profile is passed.
        if (profile == null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = LocalAppColors.current.accent)
            }
        } else {
            // The details view gets the doctor, slot and calendar callback fixed in the
            // constructor, plus the current profile.
            showAppointmentDetails(profile, doctor, slotDate, onAddToCalendarClick)
        }
    }
}
