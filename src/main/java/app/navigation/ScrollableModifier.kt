package app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the system bar insets on every edge except the top.
internal fun Modifier.scrollableModifier(): Modifier = composed {
  // Positional flags are start, top, end, bottom, so reordering them changes which edge is padded.
  // composed is needed because the insets come from a composition local.
  padding(
    rememberInsetsPaddingValues(
      LocalWindowInsets.current.systemBars,
      true,
      false,
      true,
      true,
      0.dp,
      0.dp
    )
  )
}
