package app.garsalix

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * ContentPaddingModifier - pads the content by the navigation bar insets, leaving the top edge out.
 */
internal val ContentPaddingModifier: @Composable Modifier.() -> Modifier = {
    val contentPadding = rememberInsetsPaddingValues(
        LocalWindowInsets.current.navigationBars,
        applyStart = true,
        applyTop = false,
        applyEnd = true,
        applyBottom = true,
    )

    padding(contentPadding)
}
