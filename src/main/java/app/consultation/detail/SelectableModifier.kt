package app.consultation.detail

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Body is identical to FocusableModifier, and ClickableModifier differs only by using the navigation bars alone,
 * so edits meant for all three must touch each.
 */
object SelectableModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val windowInsets = LocalWindowInsets
        val insetsType = windowInsets.current.ime
        val otherInsetsType = windowInsets.current.navigationBars
        // Combined insets type, recomputed only when either part changes.
        val combinedInsetsType = remember(insetsType, otherInsetsType) { derivedWindowInsetsTypeOf(insetsType, otherInsetsType) }
        return modifier.padding(
            rememberInsetsPaddingValues(combinedInsetsType, true, false, true, true)
        )
    }
}
