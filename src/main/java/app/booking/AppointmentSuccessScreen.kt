/*
 * Shows the confirmation card after an appointment is booked. showSuccessScreen draws a rounded,
 * themed background with a close icon, then crossfades in showAppointmentDetails whenever a
 * non-null profile is passed. The details composable builds a greeting whose wording depends on
 * AppConstants.IS_COMMERCIAL and the profile's sex flag. Below it come the doctor's avatar,
 * specializations and name, the appointment date and time, and an add-to-calendar button. Both
 * callbacks go straight to click handlers, and the only state kept across recompositions is one
 * remembered date formatter.
 */
package app.booking

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.flutter.bridge.AppConstants
import app.model4.Doctor
import app.model4.Profile
import app.theme.LocalChatColors
import app.ui.clickableWithRipple as clickableArea
import ui.theme.ThemedContent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.IconWithText as IconLabel
import ru.lordavel.lanrovex.ui.theme.component.StyledButton


/**
 * With a null profile, only the background and the close icon are drawn, so the card can still be
 * dismissed before any details appear.
 */
@Composable
fun showSuccessScreen (
    profile: Profile?,
    onCloseClick: () -> Unit,

    doctor: Doctor,
    date: Date,

    onAddToCalendarClick: () -> Unit,
) {

    ThemedContent {

        // RoundedCornerShape with an Int takes a percentage, so each corner is rounded by 16
        // percent of the card's shorter side rather than by a fixed dp value.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .background(LocalChatColors.current.background, RoundedCornerShape(16))


        ) {

            // Close icon
            Image(
                painter = painterResource(R.drawable.ic_close_28),
                contentDescription = null,
                modifier = Modifier.padding(6.dp)
                    .clip(CircleShape)
                    .clickableArea(onCloseClick)
                    .align(Alignment.CenterHorizontally)
                    .padding(10.dp),
            )

            // Crossfade keys on the profile value itself, so each change of profile animates
            // between the old and new content, and a null state fades to nothing.
            Crossfade(targetState = profile) { currentProfile ->
                currentProfile?.let {
                    showAppointmentDetails(
                        it,
                        doctor,
                        date,

                        onAddToCalendarClick)
                }
            }


        }



    }


}

@Composable
fun showAppointmentDetails(
    profile: Profile,
    doctor: Doctor,
    date: Date,
    onAddToCalendarClick: () -> Unit,
) {
    // remember builds this formatter once and reuses it on later recompositions, so
    // Locale.getDefault() is read only at first composition; "dd MMM" yields a two-digit day and
    // an abbreviated month name in that locale.
    val dateFormat = remember {
        SimpleDateFormat("dd MMM", Locale.getDefault())
    }

    // Non-commercial builds produce a gendered greeting, a newline, the accent-coloured name,
    // ",\n" and the title, while commercial builds use only the first name and a different title
    // string.
    val titleText =
        if (!AppConstants.IS_COMMERCIAL)
            buildAnnotatedString {
                // Add "Dear" separately with localized text
                append(
                    if (profile.sex)
                        stringResource(R.string.state_appointment_create_success_dear_male)
                    else
                        stringResource(R.string.state_appointment_create_success_dear_female)
                )

                // Add the profile name
                append("\n")
                // Only the name parts take the accent colour; the comma appended after this block
                // keeps the primary text colour.
                withStyle(SpanStyle(color = LocalChatColors.current.accent)) {
                    append(profile.firstName ?: "")

                    // Separate first and middle names when both are present
                    if (!profile.firstName.isNullOrEmpty() && !profile.middleName.isNullOrEmpty()) {
                        // The space is added only when both parts are non-empty. For example,
                        // firstName "A" with middleName "B" renders "A B", and "A" with a null
                        // middleName renders just "A" with no trailing space. If both are null,
                        // the accent span is empty and the line shows only the comma.
                        append(" ")
                    }
                    append(profile.middleName ?: "")
                }

                // Add final comma
                append(",\n")

                // Add the success title message
                append(stringResource(R.string.state_appointment_create_success_title))
            }
        else
            buildAnnotatedString {
                withStyle(SpanStyle(color = LocalChatColors.current.accent)) {
                    // Here the comma and line break sit inside the accent span, so they are
                    // coloured like the name, unlike in the other branch.
                    append((profile.firstName ?: "") + ",\n")
                }
                append(
                    stringResource(
                        R.string.appointment_create_success_title
                    )

                )

            }


    // The specialization titles are joined in list order with ", ". An empty list gives an empty
    // string, and that Text then draws nothing but still takes up its padding.
    val specializationsArray =
        doctor.specializationList.map { it.title }
    val specString = specializationsArray.joinToString(", ") // Join with comma

    Column(
        modifier = Modifier.fillMaxWidth()
    )
    {

        Text(
            text = titleText,
            modifier = Modifier.padding(bottom = 14.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )


        InitialsAvatar(
            Modifier.padding(top = 32.dp),
            88.dp,
            doctor.avatarUrl,
            doctor.initials,
        )


        Text(
            text = specString,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )

        Text(
            text = doctor.fullName,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )


        // The date and time both come from the same Date. The time uses the 24-hour "HH:mm"
        // pattern and builds a new formatter on each recomposition, using the default locale at
        // that moment.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
        ) {
            // Date


            IconLabel(
                iconRes = R.drawable.ic_slot_date_24,
                text = dateFormat.format(
                    date
                )
            )

            // Time


            IconLabel(
                modifier = Modifier.padding(start = 8.dp),
                iconRes = R.drawable.ic_slot_time_24,
                text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(
                    date
                ), )


        }


        // The subtitle appears only in non-commercial builds, matching the greeting branch above,
        // so commercial builds go straight from the date row to the button.
        if (!AppConstants.IS_COMMERCIAL)
            Text(
                text = stringResource(id = R.string.state_appointment_create_success_subtitle),
                modifier = Modifier.padding(top = 32.dp),
                color = LocalChatColors.current.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )


        // Action Buttons
        StyledButton(
            Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 20.dp),
            PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            title = stringResource(R.string.add_to_calendar),
            onClick = onAddToCalendarClick,
        )

    }


}
