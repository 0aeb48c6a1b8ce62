package app.garsalix

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * CachedPaddingModifier - pads the content by the combined IME and navigation bar insets,
 * leaving the top edge out. The combined insets type is remembered per pair of insets.
 */
internal val CachedPaddingModifier: @Composable Modifier.() -> Modifier = {
    val headerHeight = LocalWindowInsets.current.ime
    val contentSize = LocalWindowInsets.current.navigationBars
    val value = remember(headerHeight, contentSize) { derivedWindowInsetsTypeOf(headerHeight, contentSize) }

    val contentPadding = rememberInsetsPaddingValues(
        value,
        applyStart = true,
        applyTop = false,
        applyEnd = true,
        applyBottom = true,
    )

    padding(contentPadding)
}
