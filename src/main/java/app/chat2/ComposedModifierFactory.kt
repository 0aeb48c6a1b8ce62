package app.chat2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class ComposedModifierFactory {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Start, end and bottom insets apply; top is left out.
        val paddingValue = rememberInsetsPaddingValues(
            LocalWindowInsets.current.systemBars,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true,
        )
        return modifier.padding(paddingValue)
    }
}
