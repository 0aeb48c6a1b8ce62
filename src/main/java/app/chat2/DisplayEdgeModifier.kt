package app.chat2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads for the navigation bars and the keyboard, leaving the top edge untouched.
val DisplayEdgeModifier: @Composable Modifier.() -> Modifier = {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
    padding(
        rememberInsetsPaddingValues(
            insets = insets,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true,
        )
    )
}
