package monitoring.examination

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Pads the modifier by the current insets, leaving the top edge unpadded.
 */
public class RippleComposedModifier {
    @Composable
    public operator fun invoke(modifier: Modifier): Modifier {
        // The insets come from the nearest ProvideWindowInsets during composition, so the
        // padding updates when the bars insets change.
        val insets = LocalWindowInsets.current.systemBars
        return modifier.padding(
            rememberInsetsPaddingValues(insets, applyStart = true, applyTop = false, applyEnd = true, applyBottom = true),
        )
    }
}
