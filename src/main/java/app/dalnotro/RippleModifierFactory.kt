/*
 * Turns the current navigation bar insets from LocalWindowInsets into padding on the given
 * modifier, leaving the top edge unpadded.
 */
package app.dalnotro

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the navigation bar insets (start, end and bottom).
class RippleModifierFactory {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // Holds no state of its own, and a new instance is created at each call site.
        return composed.padding(
            rememberInsetsPaddingValues(
                LocalWindowInsets.current.navigationBars,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true,
            )
        )
    }
}
