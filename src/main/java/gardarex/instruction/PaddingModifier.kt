package gardarex.instruction

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the window insets on every side except the top.
fun Modifier.PaddingModifier(): Modifier = composed {
	// Positional flags are start, top, end, bottom; false leaves the top unpadded. Extra start and
	// top padding are zero.
	padding(
		rememberInsetsPaddingValues(
			LocalWindowInsets.current.navigationBars,
			true,
			false,
			true,
			true,
			0.dp,
			0.dp,
		)
	)
}
