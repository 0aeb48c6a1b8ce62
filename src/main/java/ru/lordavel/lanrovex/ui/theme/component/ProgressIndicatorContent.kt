/*
 * Draws a full-width linear progress bar pinned to the top center of the enclosing Box, and draws
 * nothing while visible is false.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.ChatTheme

@Composable
fun BoxScope.ProgressIndicatorContent(
    visible: Boolean,
    value: MutableState<Int>
) {
    if (visible) {
        // value holds a percentage, and dividing by 100f maps 45 to 0.45. Reading the state here
        // lets the bar follow later changes to it.
        LinearProgressIndicator(
            progress = value.value / 100f,
            modifier = Modifier.fillMaxWidth(1f).align(Alignment.TopCenter),
            color = ChatTheme.LocalChatColors.current.progressColor
        )
    }
}
