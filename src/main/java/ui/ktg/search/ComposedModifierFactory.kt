package ui.ktg.search

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the navigation bar insets on every side except the top.
internal class ComposedModifierFactory {
    /**
     * This has to run during composition, because it reads LocalWindowInsets and remembers the
     * padding values.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.padding(
        rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true
        )
    )
}
