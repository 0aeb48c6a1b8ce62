package app.ktg.search

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import insets.ThemePadding
import insets.rememberInsetsPadding

/**
 * composed is required because ThemePadding.current can only be read during composition.
 */
fun Modifier.ThemedPaddingModifier(): Modifier = composed {
    val themePadding = ThemePadding.current
    this.padding(rememberInsetsPadding(themePadding.barInsets, true, false, true, true, 0.dp, 0.dp))
}
