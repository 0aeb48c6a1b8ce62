/*
 * Fills all available space with the theme background and lays the caller's content out in a Box.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors

/** A whole screen on the theme background. */
@Composable
fun ScreenSurface(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The caller's modifier comes first, so padding set there shrinks the area that the fill and
    // background cover.
    Box(modifier = modifier.fillMaxSize().background(LocalAppColors.current.background), content = content)
}
