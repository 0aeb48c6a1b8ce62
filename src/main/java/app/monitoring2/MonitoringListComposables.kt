/*
 * Supplies the swipe-refresh indicator as a composable lambda that draws it for a given refresh
 * state and offset, tinted with the accent color of the current app theme.
 */
package app.monitoring2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import app.theme.LocalAppColors

internal val listContent: @Composable (SwipeRefreshState, Dp) -> Unit =
    { state, indicatorOffset ->
        SwipeRefreshIndicator(
            state,
            indicatorOffset,
            contentColor = LocalAppColors.current.accent,
        )
    }
