/*
 * Adds a padding modifier that follows the navigation bar and keyboard insets together.
 */
package app.state2

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposedInsetModifier {
  @Composable
  fun Modifier.insetPadding(): Modifier {
    val windowInsets = LocalWindowInsets.current
    // The combined insets (navigation bars and keyboard) are rebuilt only when either changes.
    val insets = remember(windowInsets.navigationBars, windowInsets.ime) { derivedWindowInsetsTypeOf(windowInsets.navigationBars, windowInsets.ime) }
    // Using the library's start, top, end and bottom flags, this applies padding on start, end and
    // bottom but not on top. Content is lifted above the navigation bar or keyboard, and the top
    // edge is left alone.
    val paddings = rememberInsetsPaddingValues(insets, true, false, true, true)
    return padding(paddings)
  }
}
