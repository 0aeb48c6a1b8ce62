/*
 * Pads a modifier by the window's system bar insets.
 */
package app.ktg.search

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * composed is required because LocalWindowInsets.current can only be read during composition.
 */
fun Modifier.ThemedPaddingModifier(): Modifier = composed {
    val windowInsets = LocalWindowInsets.current
    // The flags apply the insets at start, end and bottom but not top, with no extra start or top
    // padding.
    this.padding(rememberInsetsPaddingValues(windowInsets.systemBars, true, false, true, true, 0.dp, 0.dp))
}
