package app.state2

import insets.LocalInsets
import insets.createInsetMode
import insets.rememberInsetPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposedInsetModifier {
  @Composable
  fun Modifier.insetPadding(): Modifier {
    val insetPair = LocalInsets.current
    // The inset mode is rebuilt only when either inset value changes.
    val insets = remember(insetPair.first(), insetPair.second()) { createInsetMode(insetPair.first(), insetPair.second()) }
    val paddings = rememberInsetPadding(insets, true, false, true, true)
    return padding(paddings)
  }
}
