/*
 * Pads content by the combined keyboard and system bar insets on the start, end and bottom edges,
 * and leaves the top edge unpadded.
 */
package app.consultation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.rememberInsetsPaddingValues as InsetsPadding
import com.google.accompanist.insets.LocalWindowInsets as LocalInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf as combinedInsets

object ComposedInsetsModifier {
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.composed {
            val ime = LocalInsets.current.ime
            val systemBars = LocalInsets.current.systemBars
            // Keyed on both inset objects, so the combined type is rebuilt only when either
            // instance changes, not on every recomposition.
            val combined = remember(ime, systemBars) { combinedInsets(ime, systemBars) }
            // The positional flags are start, top, end, bottom, and top is false, so the top inset
            // is left to the caller.
            padding(InsetsPadding(combined, true, false, true, true))
        }
    }
}
