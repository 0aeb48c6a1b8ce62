/*
 * Uses composed because reading LocalWindowInsets and remembering the padding values only work
 * inside composition. Each element this modifier is applied to resolves its own navigation-bar
 * padding.
 */
package app.monitoring.closed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/** Pads the start, end and bottom edges by the window insets. */
internal fun Modifier.navigationBarsInsetsPadding(): Modifier = composed {
    padding(
        rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true,
        )
    )
}
