package app.monitoring2

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the window insets on every side except the top
fun Modifier.insetsPadding(): Modifier = composed {
    // Only the navigation bar insets are used. Composed makes each call site read the insets of
    // its own composition.
    padding(
        rememberInsetsPaddingValues(
            LocalWindowInsets.current.navigationBars,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true
        )
    )
}
