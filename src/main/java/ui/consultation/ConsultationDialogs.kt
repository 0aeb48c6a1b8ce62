/*
 * Builds the consultation dialog's Compose UI from a Consultation that may be null.
 * ConsultationDialog first derives every display-ready value: status-dependent string resources,
 * the doctor's initials, full name and specialization list, and the date to show. It then hands
 * them, inside ChatTheme, to ConsultationContent, which only lays them out in one column. The
 * close icon and the action button call the dismiss and open callbacks supplied by the caller.
 * Only the remembered date formatter is kept across recompositions.
 */
package ui.consultation

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.consultation.Consultation
import app.model3.EventType
import app.theme.ChatTheme
import app.theme.LocalChatColors
import app.theme.noRippleClickable
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.TitledHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A null consultation, or a status other than the four handled, yields the empty-status string for
 * both the title and the button label.
 */
@Composable
fun ConsultationDialog(consultation: Consultation?, onDismiss: () -> Unit = {}, onOpen: () -> Unit = {}) {
    // Remembered so the formatter is created once rather than on every recomposition. The pattern
    // gives the day and abbreviated month in the device locale, for example 05 Mar.
    val dateFormatter = remember { SimpleDateFormat("dd MMM", Locale.getDefault()) }

    val status = consultation?.statusFromSocket
    // Button label per status; the title for the same status comes from the next when, so a new
    // status needs a branch in both.
    val actionTextRes = when (status) {
        EventType.CONSULTATION_CREATED -> R.string.consultation_dialog_to_events
        EventType.CONSULTATION_CANCELED -> R.string.consultation_dialog_to_all_doctors
        EventType.CONSULTATION_CLOSED -> R.string.consultation_dialog_see_protocol
        EventType.CONSULTATION_IN_WORK -> R.string.consultation_dialog_open_consultation
        else -> R.string.consultation_dialog_cons_empty
    }

    val actionTypeRes = when (status) {
        EventType.CONSULTATION_CREATED -> R.string.consultation_dialog_cons_new
        EventType.CONSULTATION_CANCELED -> R.string.consultation_dialog_cons_cancel
        EventType.CONSULTATION_CLOSED -> R.string.consultation_dialog_cons_closed
        EventType.CONSULTATION_IN_WORK -> R.string.consultation_dialog_cons_will_begin_soon
        else -> R.string.consultation_dialog_cons_empty
    }

    val doctor = consultation?.doctor

    // Takes the first letter of the last name, then of the first name, uppercased, so "ivanova"
    // and "anna" give "IA". Null parts are skipped, so a missing doctor gives an empty string.
    val doctorInitials = arrayOf(
        doctor?.lastName,
        doctor?.firstName
    ).filterNotNull().joinToString("") { value ->
        value.take(1).uppercase()
    }

    // Full name in last, first, middle order, separated by single spaces. Null parts are dropped,
    // so a missing middle name leaves no trailing space.
    val doctorName = arrayOf(
        doctor?.lastName,
        doctor?.firstName,
        doctor?.middleName
    ).filterNotNull().joinToString(" ")

    // Specialization names are joined with a comma and a space. A null doctor or a null list gives
    // an empty string.
    val doctorSpecialization = doctor?.specializations?.map { it.name }?.joinToString(", ") ?: ""

    // Prefers the slot date and falls back to the creation date. When both are missing it uses the
    // current moment, so the formatters never receive null.
    val date = (consultation?.slotDate ?: consultation?.createDate) ?: Date()

    ChatTheme {
        ConsultationContent(
            consultation = consultation,
            doctorInitials = doctorInitials,
            doctorName = doctorName,
            doctorSpecialization = doctorSpecialization,
            dateFormatter = dateFormatter,
            onDismiss = onDismiss,
            actionTypeRes = actionTypeRes,
            actionTextRes = actionTextRes,
            onOpen = onOpen,
            date = date
        )
    }
}


/**
 * Stateless layout of the precomputed values. It reads LocalChatColors, so it relies on running
 * inside ChatTheme, as ConsultationDialog arranges.
 */
@Composable
private fun ConsultationContent(
    consultation: Consultation?,
    doctorInitials: String,
    doctorName: String,
    doctorSpecialization: String,
    dateFormatter: SimpleDateFormat,
    @StringRes actionTextRes: Int,
    onDismiss: () -> Unit,
    @StringRes actionTypeRes: Int,
    onOpen: () -> Unit,
    date: Date
) {

    val dateText = dateFormatter.format(date)
    // Unlike the date formatter, this one is rebuilt on each recomposition. Both format the same
    // Date, so 14:05 on 5 March shows as 05 Mar and 14:05.
    val timeText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    val colors = LocalChatColors.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background, RoundedCornerShape(16.dp))
    ) {
        // Tapping the icon calls onDismiss without a ripple. The 6 dp padding placed before the
        // click modifier lies outside the clickable area, while the top and end padding after it
        // lie inside.
        Image(
            painter = painterResource(R.drawable.ic_close_28),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .clip(CircleShape)
                .noRippleClickable(onDismiss)
                .align(Alignment.CenterHorizontally)
                .padding(top = 10.dp, end = 10.dp)
        )

        /** Status */
        Text(
            text = stringResource(actionTypeRes),
            color = colors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        Spacer(Modifier.height(32.dp))

        /** Received Doctor info (Name, Specialization) */
        InitialsAvatar(
            size = 88.dp,
            imageUrl = consultation?.doctor?.photoUrl,
            initials = doctorInitials
        )
        Spacer(Modifier.height(8.dp))
        // Shown above the name. An empty specialization still takes up a text line and its
        // spacing.
        Text(
            text = doctorSpecialization,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = doctorName,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(16.dp))

        /** Date and Time */
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            TitledHeader(
                iconRes = R.drawable.ic_slot_date_24,
                title = dateText
            )
            TitledHeader(
                modifier = Modifier.padding(start = 8.dp),
                iconRes = R.drawable.ic_slot_time_24,
                title = timeText
            )
        }
        Spacer(Modifier.height(32.dp))

        /** make Appointment to other */
        when (consultation?.statusFromSocket) {
            // Only cancelled consultations get the extra prompt to book with another doctor, which
            // matches the all-doctors button label chosen for that status.
            EventType.CONSULTATION_CANCELED -> {
                Text(
                    text = stringResource(R.string.consultation_make_appointment_to_other),
                    color = colors.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
                Spacer(Modifier.height(32.dp))
            }
            else -> {

            }
        }

        // The label changes with the status, but the click always calls onOpen whatever the
        // status.
        ActionButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentPadding = PaddingValues(34.dp, 8.dp, 34.dp, 8.dp),
            title = stringResource(actionTextRes),
            backgroundColor = LocalChatColors.current.primary,
            textColor = LocalChatColors.current.onPrimary,
            onClick = onOpen
        )
        Spacer(Modifier.height(30.dp))
    }
}
