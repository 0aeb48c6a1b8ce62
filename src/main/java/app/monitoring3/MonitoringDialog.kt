/*
 * Draws the monitoring sign-up prompt: a close icon, a title containing the given name, and a row
 * with a "later" button and a sign-up button framed by a pulsing border. The close icon and the
 * later button both call onDismiss. Only the sign-up area calls onSignUp. The border colour comes
 * from an infinite transition that keeps running while the dialog stays in composition.
 */
package app.monitoring3

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import ui.theme.ThemedContent

@Composable
fun MonitoringDialog(
    name: String?,
    onDismiss: () -> Unit = {},
    onSignUp: () -> Unit = {},
) {
    ThemedContent {
        val transition = rememberInfiniteTransition(label = "")
        // Fades from background to accent over the 2000 ms set by TwoSecondKeyframes, then back
        // again in reverse, so one full pulse takes 4 seconds. Because it starts at the dialog's
        // background colour, the border is invisible at first.
        val borderColor by transition.animateColor(
            initialValue = LocalChatColors.current.background,
            targetValue = LocalChatColors.current.accent,
            animationSpec = infiniteRepeatable(keyframes(TwoSecondKeyframes), RepeatMode.Reverse),
            label = "",
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalChatColors.current.background, RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Modifier order matters here. The first 6dp padding lies outside the circular clip.
            // Placing clip before clickableWithRipple keeps the ripple circular. The last padding
            // lies inside the clickable area, which makes the touch target larger than the icon.
            Image(
                painter = painterResource(R.drawable.ic_close_28),
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onClick = onDismiss)
                    .align(Alignment.End)
                    .padding(top = 10.dp, end = 10.dp),
            )

            // A null name is replaced by an empty string before it is formatted into the title.
            Text(
                stringResource(R.string.monitoring_dialog_write_indicators, name ?: ""),
                color = LocalChatColors.current.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.height(32.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both cells have weight 0.5, so they split equally the width left after the 40dp
                // side padding and the 8dp gap.
                Surface(
                    modifier = Modifier
                        .weight(0.5f)
                        .clickableWithRipple(onDismiss),
                    shape = RoundedCornerShape(8.dp),
                    color = LocalChatColors.current.accent,
                    content = DialogComposables.laterButton,
                )
                // The click handler sits on the Box around both sign-up layers, so the whole
                // stacked area, including the border margin, triggers onSignUp.
                Box(
                    modifier = Modifier
                        .weight(0.5f)
                        .clickableWithRipple(onSignUp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Inset 6dp on each side so that the overlay's 6dp border, drawn afterwards on
                    // top, frames this button without covering its fill horizontally.
                    Surface(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 8.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = LocalChatColors.current.secondary,
                        content = DialogComposables.signUpButton,
                    )
                    // Transparent overlay that draws a pulsing border around the sign-up button
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = Color.Transparent,
                        border = BorderStroke(6.dp, SolidColor(borderColor)),
                        content = DialogComposables.signUpLink,
                    )
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
