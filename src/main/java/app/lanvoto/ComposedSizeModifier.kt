/*
 * Provides two modifiers that pad content by system window insets from accompanist. sizeModifier
 * combines the keyboard and navigation bar insets, while insetsPadding uses the navigation bars
 * alone. Both use composed, so insets are read in composition at each place the modifier is
 * applied.
 */
package app.lanvoto

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.sizeModifier() = this.composed {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars

    // Recomputed only when either inset changes, so recomposition reuses the previous value.
    val safeAreaPadding = remember(ime, navigationBars) {
        derivedWindowInsetsTypeOf(ime, navigationBars)
    }

    // The flags are start, top, end and bottom. Top is false, so only the start, end and bottom
    // edges get inset padding.
    val innerPadding = rememberInsetsPaddingValues(safeAreaPadding, true, false, true, true)

    padding(innerPadding)
}

fun Modifier.insetsPadding() = this.composed {
    padding(rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars, true, false, true, true))
}
