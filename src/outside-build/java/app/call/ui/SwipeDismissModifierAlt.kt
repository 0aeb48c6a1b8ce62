/*
 * Applies padding to a modifier using swipe-dismiss settings built from the current
 * LocalSwipeState. Its initial and dismissed values feed mergeSwipeStates, whose result is kept in
 * the composition and reused while both values stay the same.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import app.ble.LayoutUtils
import app.swipe.LocalSwipeState
import app.swipe.SwipeDismissDefaults
import app.swipe.SwipeDismissState
import app.swipe.mergeSwipeStates

// Модификатор с отступами, вычисленными по состояниям из LocalSwipeState
internal object SwipeDismissModifierAlt : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-849407493)
        val initial = composer.consume(LocalSwipeState).initial
        val dismissed = composer.consume(LocalSwipeState).dismissed

        // Общее состояние запоминается по обоим исходным состояниям
        composer.startReplaceableGroup(511388516)
        val invalid = composer.changed(initial) or composer.changed(dismissed)
        var state = composer.rememberedValue()
        // A fresh merge happens on first composition, when the slot still holds Composer.Empty, or
        // after either key changes.
        if (invalid || state === Composer.Empty) {
            state = mergeSwipeStates(initial, dismissed)
            composer.updateRememberedValue(state)
        }
        composer.endReplaceableGroup()

        // The remembered value is cast to SwipeDismissState; a stored value of another type would
        // throw ClassCastException.
        val result = LayoutUtils.applyPadding(
            modifier,
            SwipeDismissDefaults.create(state as SwipeDismissState, true, false, true, true, 0f, 0f, composer, 484)
        )
        composer.endReplaceableGroup()
        return result
    }
}
