/*
 * Draws a countdown bar as a full track with 4 dp rounded corners, then a progress bar from the
 * left whose width is time/timeMax of the canvas. The 1f keeps that ratio from integer truncation,
 * so 15 of 60 on a 300 px canvas gives 75 px.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ExpirationBar(
    modifier: Modifier = Modifier,
    trackColor: Color,
    progressColor: Color,
    time: Int,
    timeMax: Int
) {
    Canvas(modifier = modifier) {
        val radius = 4.dp
        val cornerRadius = CornerRadius(radius.toPx(), radius.toPx())
        drawRoundRect(trackColor, cornerRadius = cornerRadius)
        drawRoundRect(
            progressColor,
            size = size.copy(width = size.width * 1f / timeMax * time),
            cornerRadius = cornerRadius
        )
    }
}
