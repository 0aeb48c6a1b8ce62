package monitoring.examination

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import insets.InsetsPadding
import insets.InsetsProvider
import app.ble.LayoutUtils

/**
 * Pads the modifier by the current insets, leaving the top edge unpadded.
 */
public class RippleComposedModifier {
    @Composable
    public operator fun invoke(modifier: Modifier): Modifier {
        // The insets come from the nearest InsetsProvider.ProvideInsets during composition, so the
        // padding updates when the bars insets change.
        val insets = InsetsProvider.LocalInsets.current.bars
        return LayoutUtils.applyPadding(
            modifier,
            InsetsPadding.paddingValues(insets, true, false, true, true, 0f, 0f),
        )
    }
}
