package monitoring.examination

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads by the navigation bar insets on every side except the top.
fun Modifier.navigationBarsPaddingWithoutTop(): Modifier = composed {
	// composed is needed because rememberInsetsPaddingValues must run inside composition, reading
	// the nearest LocalWindowInsets.
	padding(
		rememberInsetsPaddingValues(
			insets = LocalWindowInsets.current.navigationBars,
			applyStart = true,
			applyTop = false,
			applyEnd = true,
			applyBottom = true
		)
	)
}
