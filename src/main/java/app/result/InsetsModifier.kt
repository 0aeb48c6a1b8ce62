package app.result

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// pads the content by the navigation bar insets, leaving the top edge out
internal val InsetsModifier: @Composable Modifier.() -> Modifier = {
  padding(
    rememberInsetsPaddingValues(
      insets        = LocalWindowInsets.current.navigationBars
      ,applyStart   = true
      ,applyTop     = false
      ,applyEnd     = true
      ,applyBottom  = true
    )
  )
}
