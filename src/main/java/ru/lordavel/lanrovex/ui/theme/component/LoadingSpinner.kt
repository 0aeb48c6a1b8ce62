/*
 * Draws a ring in the accent colour whose thickness is a fraction of the canvas width. Switching
 * isLarge animates that thickness instead of jumping.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.absoluteValue
import app.theme.LocalChatColors

@Composable
public fun LoadingSpinner(modifier: Modifier = Modifier.size(24.dp), isLarge: Boolean = false) {
    // Ring thickness as an animated fraction of the canvas width
    val strokeFraction by animateFloatAsState(targetValue = if (isLarge) 0.333f else 0.0833f)
    val color = LocalChatColors.current.accent

    Canvas(modifier = modifier) {
        // The radius is half the width minus half the stroke, so the stroke's outer edge just
        // touches the canvas edge. For 24dp small, the stroke is about 2dp and the radius about
        // 11dp. For 24dp large, the stroke is 8dp and the radius 8dp.
        val spinnerSize = size.width * strokeFraction
        val xOffset = (size.width / 2) - (spinnerSize / 2)

        drawCircle(
            color = color,
            radius = xOffset.absoluteValue,
            style = Stroke(width = spinnerSize)
        )
    }
}
