package app.factory2

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Pads by the current window insets at the start, end and bottom edges, not at the top.
fun Modifier.insetsPaddingExceptTop(): Modifier = composed {
    // Using composed reads the insets from the composition where the modifier is applied.
    padding(rememberInsetsPaddingValues(LocalWindowInsets.current.systemBars, true, false, true, true))
}
