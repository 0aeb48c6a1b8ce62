/*
 * Renders a rounded card with an optional title, an optional message and a bottom section chosen
 * by the DialogButtons state. That section is one button via singleTextButtonRow, two via
 * textButtonRow or textButtonRowSpaced, or a progress bar. primaryLabel and secondaryLabel go to
 * the button helpers as Ints, with onPrimary wired to the first action and onSecondary to the
 * second.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors

@Composable
fun StatusCardContent(
    title: String?,
    message: String?,
    state: DialogButtons,
    primaryLabel: Int,
    secondaryLabel: Int,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    progressValue: Float?
) {
    // Clip comes before background, so the fill is cut to the 8dp corners. fillMaxWidth(0.8f)
    // takes 80% of the parent's max width, for example 288dp of 360dp.
    Box(
        Modifier
            .fillMaxWidth(0.8f)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.background)
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            // A null title emits nothing, so its 20dp top gap disappears too.
            title?.let {
                Text(
                    it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        color = LocalAppColors.current.onBackground,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 22.sp
                    )
                )
            }
            // A null message also takes no space; with both null, the bottom section starts at the
            // card's top edge.
            message?.let {
                Text(
                    it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        color = LocalAppColors.current.onBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                )
            }
            // Any other DialogButtons value reaches else and draws nothing below the text. In the
            // Progress case, a null progressValue falls back to 0f and draws an empty bar. The
            // track is the primary colour at 30% alpha.
            when (state) {
                is DialogButtons.Single ->
                    singleTextButtonRow(firstActionText = primaryLabel, onFirstAction = onPrimary)
                is DialogButtons.DoubleHorizontal ->
                    textButtonRow(primaryLabel, secondaryLabel, onFirstAction = onPrimary, onSecondAction = onSecondary)
                is DialogButtons.DoubleVertical ->
                    textButtonRowSpaced(primaryLabel, secondaryLabel, onFirstAction = onPrimary, onSecondAction = onSecondary)
                is DialogButtons.Progress ->
                    LinearProgressIndicator(
                        progress = progressValue ?: 0f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp),
                        color = LocalAppColors.current.primary,
                        backgroundColor = LocalAppColors.current.primary.copy(alpha = 0.3f)
                    )
                else -> {}
            }
        }
    }
}
