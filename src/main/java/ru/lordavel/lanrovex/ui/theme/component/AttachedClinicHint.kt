/*
 * Draws a full-width hint with a fixed string resource, a thin accent bar on its left edge and a
 * tinted background. Only the right-hand corners are rounded. The row is sized to its content's
 * minimum intrinsic height, which lets the bar stretch exactly as tall as the text.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

/**
 * The caller must pass modifier, while color falls back to the chat theme's hint background, read
 * from LocalChatColors at the call site.
 */
@Composable
fun AttachedClinicHint(
    modifier: Modifier,
    color: Color = LocalChatColors.current.backgroundHint
) {
    // Without height(IntrinsicSize.Min) the Divider's fillMaxHeight would have no bounded height
    // to fill, so the bar would not match the text block's height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 8.dp, bottomEnd = 8.dp, bottomStart = 0.dp))
            .background(color)
            .height(IntrinsicSize.Min),
    ) {
        // Vertical accent bar on the left side of the hint
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .background(LocalChatColors.current.accent)
                .width(3.dp),
        )
        // The 16dp padding on every side sets the row's height, so the accent bar spans the text
        // plus 32dp.
        Text(
            modifier =
                Modifier
                    .padding(16.dp),
            text = stringResource(R.string.appointment_hint_attached_clinic),
            color = LocalChatColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        )
    }
}
