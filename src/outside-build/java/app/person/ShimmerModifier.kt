/*
 * Composed modifier that reads the base and overlay colours from LocalChatColors and remembers
 * shimmerEffect(base, overlay) across recompositions. It feeds that value to applyClickable and
 * applies the result to the incoming modifier through applyPadding. ModifierGroups.startComposed
 * must run first, and the closing endReplaceableGroup must stay last, after the result is built.
 */
package app.person

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.layout.ChatPalette
import app.theme.LocalChatColors
import app.layout.applyClickable
import app.layout.shimmerEffect
import composeutil.ModifierGroups
import modifiers.applyPadding

internal object ShimmerModifier : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        ModifierGroups.startComposed(changed, modifier, "\$this\$composed", composer, -849407493)
        val colorsLocal = LocalChatColors
        val base = composer.consume(colorsLocal).base()
        val overlay = composer.consume(colorsLocal).overlay()
        // Remembered combination, recomputed only when either part changes
        composer.startReplaceableGroup(511388516)
        // The non-short-circuit or makes both changed calls run every time, so each colour is
        // recorded in its slot even when the first already differs.
        val invalid = composer.changed(base) or composer.changed(overlay)
        var shimmer = composer.rememberedValue()
        if (invalid || shimmer == Composer.Empty) {
            shimmer = shimmerEffect(base, overlay)
            composer.updateRememberedValue(shimmer)
        }
        composer.endReplaceableGroup()
        val result = modifier.applyPadding(
            applyClickable(shimmer as ChatPalette.Entry, true, false, true, true, 0f, 0f, composer, 484)
        )
        composer.endReplaceableGroup()
        return result
    }
}
