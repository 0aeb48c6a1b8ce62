package app.consultation.detail

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ClickableModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Uses only the navigation bars, unlike the Focusable and Selectable variants that combine
        // them with the keyboard.
        val insetsType = LocalWindowInsets.current.navigationBars
        return modifier.padding(
            rememberInsetsPaddingValues(insetsType, true, false, true, true)
        )
    }
}
