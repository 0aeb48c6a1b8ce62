/*
 * A composable helper that pads the given modifier with system-bar insets. Per the flag order,
 * start, end and bottom insets apply, while top is skipped and no extra padding is added.
 */
package dradero.examination

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class ModifierLambda {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val insets = LocalWindowInsets.current
        return modifier.padding(rememberInsetsPaddingValues(insets.systemBars, true, false, true, true, 0.dp, 0.dp))
    }
}
