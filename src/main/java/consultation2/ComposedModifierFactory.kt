/*
 * Builds a modifier that keeps content clear of the on-screen keyboard and the navigation bars.
 */
package consultation2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

object ComposedModifierFactory {
    // Pads by the two combined inset types on the start, end and bottom sides
    @Composable
    fun composed(base: Modifier): Modifier {
        val firstInsets = LocalWindowInsets.current.ime
        val secondInsets = LocalWindowInsets.current.navigationBars
        // The combined type is rebuilt only when one of the two inset objects changes, not on
        // every recomposition.
        val combinedInsets = remember(firstInsets, secondInsets) {
            derivedWindowInsetsTypeOf(firstInsets, secondInsets)
        }
        // The boolean arguments follow start, top, end, bottom order, so the top edge gets no
        // padding.
        return base.padding(
            rememberInsetsPaddingValues(combinedInsets, true, false, true, true)
        )
    }
}
