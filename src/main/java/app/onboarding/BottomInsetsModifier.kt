/*
 * Pads a modifier on the start, end and bottom edges using the keyboard and navigation bar insets,
 * merged into one derived type; composed resolves the insets at each place it is used.
 */
package app.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object BottomInsetsModifier {
    operator fun invoke(modifier: Modifier): Modifier = modifier.composed {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Keyed on both inset objects, so the derived type is rebuilt only when one of them
        // changes.
        val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
        padding(
            rememberInsetsPaddingValues(
                insets,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
