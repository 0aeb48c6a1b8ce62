/*
 * Draws a full-width card with a text label above a single OK button. Tapping the button calls
 * onClick directly; nothing here hides or dismisses the card. Colours come from the LocalAppColors
 * composition local.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors

@Composable
fun LabeledActionBlock(
    label: String,
    onClick: () -> Unit
) {
    // Padding comes before background, so the 32dp works as an outer margin and the rounded
    // background fills only the inset area. spacedBy puts 8dp between the label and the button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp)
            .background(LocalAppColors.current.background, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            label,
            modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 24.sp
        )
        // Align End pushes the button to the trailing edge of the column, and the 16dp padding
        // enlarges its touch area around the text.
        TextButton(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.End)
                .padding(16.dp)
        ) {
            Text("OK")
        }
    }
}
