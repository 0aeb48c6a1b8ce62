package app.monitoring2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import swiperefresh.SwipeRefreshIndicator
import app.swiperefresh.SwipeRefreshState
import theme.LocalAppColors

/**
 * Pull-to-refresh indicator drawn at the given offset and tinted with the current theme's accent
 * colour.
 */
internal val listContent: @Composable (SwipeRefreshState, Dp) -> Unit =
    { state, indicatorOffset ->
        SwipeRefreshIndicator(
            state,
            indicatorOffset,
            contentColor = LocalAppColors.current.accent,
        )
    }
