package app.monitoring2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object ComposedInsetModifier {
    // Keeps the content clear of the navigation bars, leaving the top edge unpadded.
    @Composable
    fun apply(modifier: Modifier): Modifier {
        // The padding follows the navigation-bar insets that LocalWindowInsets supplies. It covers
        // the bottom and sides only.
        val navigationBarsPadding = rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyTop = false,
        )
        return modifier.padding(navigationBarsPadding)
    }
}
