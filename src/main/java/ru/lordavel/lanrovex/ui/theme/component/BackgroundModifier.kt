/*
 * Draws a theme divider stripe along the top edge of a composable, with the draw setup cached
 * until the layout size changes.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import app.theme.ChatTheme

object BackgroundModifier {
    fun Modifier.cachedBackground(): Modifier = composed {
        // The colour is read in the composed block because CompositionLocals need a composition,
        // which the drawWithCache lambdas cannot read.
        val dividerColor = ChatTheme.LocalChatColors.current.divider
        drawWithCache {
            onDrawWithContent {
                // 2dp line across the top edge, drawn beneath the content
                drawRect(color = dividerColor, size = Size(size.width, 2.dp.toPx()))
                drawContent()
            }
        }
    }
}
