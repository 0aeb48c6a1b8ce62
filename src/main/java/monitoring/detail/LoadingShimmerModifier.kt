/*
 * Composable modifier factory that keeps content clear of the soft keyboard and the navigation bar
 * by padding it with their combined window insets.
 */
package monitoring.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object LoadingShimmerModifier {

    // Pads the content by the combined IME and navigation bar insets, except at the top.
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Remembered per ime and navigationBars pair, so the derived insets object is rebuilt only
        // when either of them changes.
        val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
        // The padding is remembered by rememberInsetsPaddingValues and follows inset changes, such
        // as the keyboard opening.
        return modifier.padding(
            rememberInsetsPaddingValues(
                insets,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
