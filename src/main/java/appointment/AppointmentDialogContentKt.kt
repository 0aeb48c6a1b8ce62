/*
 * Draws a rounded card in a Row with three parts: a fixed spacer on the left, a weighted centered
 * column in the middle and a top-aligned close icon on the right. The column stacks a bold title,
 * an icon, the specialization text and a button. The title combines the patient name and a string
 * resource. The button and the close icon both call the same onCloseClick. All colors come from
 * ChatTheme.LocalChatColors, read inside ThemedContainer's content.
 */
package appointment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import app.theme.ChatTheme
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import ui.theme.ThemedContainer

@Composable
fun AppointmentDialogContent(
    onCloseClick: () -> Unit,
    doctorSpecialization: String,
    patientName: String
) {
    ThemedContainer {
        // Read inside ThemedContainer's content lambda, so the value comes from the nearest
        // provider above this point in the composition.
        val colors = ChatTheme.LocalChatColors.current
        // The padding leaves out the bottom edge, so the card's bottom margin comes only from the
        // button's 40dp bottom padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(color = colors.surface)
                .padding(start = 6.dp, top = 6.dp, end = 6.dp)
        ) {
            // Balances the close button so the content stays centered
            Spacer(modifier = Modifier.width(54.dp))
            // weight(1f) gives the column all the width left after the 54dp spacer and the close
            // box, and every child is centered within that slice.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = colors.titleColor)) {
                            // The trailing newline puts the resource text on a second line; an
                            // empty name still leaves a line holding just a comma.
                            append("$patientName,\n")
                        }
                        // This is appended outside withStyle, so it falls back to the Text's own
                        // color, colors.textColor, rather than titleColor.
                        append(stringResource(R.string.duty_appointment_created_title))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 34.dp),
                    fontSize = 22.sp,
                    color = colors.textColor,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.height(32.dp))
                // A null contentDescription makes accessibility services skip this purely
                // decorative image.
                Image(
                    painter = painterResource(R.drawable.ic_doctor_duty),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(88.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = doctorSpecialization,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colors.textColor,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                // The top padding of 32dp separates the button from the specialization text, and
                // the bottom padding of 40dp forms the card's bottom margin.
                StyledButton(
                    title = stringResource(R.string.duty_appointment_created_action),
                    onClick = onCloseClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp, bottom = 40.dp),
                )
            }
            // align(Alignment.Top) pins the close button to the top of the row instead of letting
            // it sit against the tall column's vertical center.
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .align(Alignment.Top)
            ) {
                // Modifiers apply outer to inner: clip comes first so the ripple stays circular,
                // and the padding comes after clickable, so the 10dp on each side is part of the
                // tap area.
                Image(
                    painter = painterResource(R.drawable.ic_close_28),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickableWithRipple(onClick = onCloseClick)
                        .padding(10.dp)
                )
            }
        }
    }
}
