/*
 * Returns the given modifier with padding applied from a swipe-dismiss configuration. The initial
 * and dismissed states are read from LocalSwipeState, merged once and remembered until either
 * changes, then passed to SwipeDismissDefaults.create.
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
internal object SwipeDismissModifier : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-849407493)
        val initial = composer.consume(LocalSwipeState).initial
        val dismissed = composer.consume(LocalSwipeState).dismissed

        // Общее состояние запоминается по обоим исходным состояниям
        composer.startReplaceableGroup(511388516)
        val invalid = composer.changed(initial) or composer.changed(dismissed)
        var state = composer.rememberedValue()
        // The merge runs again when either state differs from the last composition or nothing is
        // remembered yet.
        if (invalid || state === Composer.Empty) {
            state = mergeSwipeStates(initial, dismissed)
            composer.updateRememberedValue(state)
        }
        composer.endReplaceableGroup()

        val result = LayoutUtils.applyPadding(
            modifier,
            SwipeDismissDefaults.create(state as SwipeDismissState, true, false, true, true, 0f, 0f, composer, 484)
        )
        // The outer group opened at the start must close before returning, so that the groups stay
        // balanced.
        composer.endReplaceableGroup()
        return result
    }
}
