/*
 * Draws a pager indicator as a row of rounded bars, with the selected bar stretched to six times
 * its height and the others drawn as dots. A fractional offset in [-1, 1] moves part of that
 * stretch and a colour blend onto the neighbour on the offset's side, which gives a smooth swipe
 * transition. Both colour defaults are the same theme colour, so active and inactive bars look
 * different only when a caller passes the colours.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.theme.ChatTheme
import kotlin.math.abs

@Composable
fun DotIndicator(
    modifier: Modifier = Modifier,
    dotSize: Float,
    count: Int,
    selectedIndex: Int,
    offset: Float = 0f,
    activeColor: Color = ChatTheme.LocalChatColors.current.indicatorColor,
    inactiveColor: Color = ChatTheme.LocalChatColors.current.indicatorColor
) {
    val dotSpacing = 4.dp
    val dotStrokeWidth = 6.dp
    val dotSelectSizeCoef = 5f

    val clampOffset = offset.coerceIn(-1f, 1f)
    val absOffset = abs(clampOffset)
    // The neighbour is -1 or count when it falls off the row, and then no index matches it.
    val otherDotIndex = when {
        clampOffset == 0f -> -1
        clampOffset > 0 -> selectedIndex + 1
        clampOffset < 0 -> selectedIndex - 1
        else -> -1
    }
    // Reserved width in dp is count dots, six more dot widths and 4 dp between neighbours, so
    // count 3 with dotSize 8 gives 24 + 48 + 8 = 80 dp.
    val width = (count * dotSize + (dotSelectSizeCoef * dotSize + dotSize)).dp +
            (if (count > 0) (count - 1) * dotSpacing else count * dotSpacing)

    Canvas(modifier = modifier.requiredSize(width, dotSize.dp)) {
        var left = 0f
        for (index in 0 until count) {
            val selected = index == selectedIndex || index == otherDotIndex
            // The two coefficients add up to 1, so the row keeps its length while swiping: offset
            // 0.3 leaves the selected bar 70% of its stretch and gives the neighbour 30%.
            val coef = if (clampOffset == 0f) 1f else when {
                index == selectedIndex -> 1f - abs(clampOffset)
                index == otherDotIndex -> abs(clampOffset)
                else -> 1f
            }
            val dotWidth = if (selected)
                size.height + size.height * (dotSelectSizeCoef) * coef
            else
                size.height

            // Bars before the selected one are active and later ones inactive, like a progress
            // fill. A positive offset fades the next bar in, and a negative offset fades the
            // selected bar out.
            val color = when {
                index == selectedIndex && clampOffset == 0f -> activeColor
                index == selectedIndex && clampOffset > 0 -> activeColor
                index == selectedIndex && clampOffset < 0 -> lerp(activeColor, inactiveColor, absOffset)
                index == otherDotIndex && clampOffset > 0 -> lerp(inactiveColor, activeColor, absOffset)
                index == otherDotIndex && clampOffset < 0 -> activeColor
                index > selectedIndex -> inactiveColor
                else -> activeColor
            }

            drawRoundRect(
                color,
                Offset(left, 0f),
                Size(dotWidth, size.height),
                CornerRadius(dotStrokeWidth.toPx(), dotStrokeWidth.toPx())
            )
            left += dotWidth + dotSpacing.toPx()
        }
    }
}
