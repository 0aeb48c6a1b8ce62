/*
 * Pads content clear of the soft keyboard and navigation bar on the start, end and bottom edges.
 * Both insets come from LocalWindowInsets, so the padding tracks real sizes only under an
 * enclosing ProvideWindowInsets.
 */
package app.insurance.form

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content for both the soft keyboard and the navigation bar
fun Modifier.imeAndNavigationBarsPadding(): Modifier = composed {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    // Keyed on both inset sources, so the combined inset type is rebuilt only when either source
    // changes.
    val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
    padding(
        rememberInsetsPaddingValues(
            insets,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true
        )
    )
}
