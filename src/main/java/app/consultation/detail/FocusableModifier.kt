/*
 * Pads a modifier using insets that combine the keyboard (ime) and the navigation bars, both read
 * from the composition's LocalWindowInsets. The combined type is remembered, so it is rebuilt only
 * when either source type changes.
 */
package app.consultation.detail

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object FocusableModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val windowInsets = LocalWindowInsets
        val insetsType = windowInsets.current.ime
        val otherInsetsType = windowInsets.current.navigationBars
        // Combined insets type, recomputed only when either part changes.
        val combinedInsetsType = remember(insetsType, otherInsetsType) { derivedWindowInsetsTypeOf(insetsType, otherInsetsType) }
        // The flags apply start padding, skip the top, and apply end and bottom padding, so the
        // top edge never gets inset padding.
        return modifier.padding(
            rememberInsetsPaddingValues(combinedInsetsType, true, false, true, true)
        )
    }
}
