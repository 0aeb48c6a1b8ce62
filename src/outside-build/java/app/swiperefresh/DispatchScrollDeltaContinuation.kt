/*
 * Reads the current value through state.a.c(), adds delta and passes the sum to state.a.d.
 */
package app.swiperefresh

import com.google.accompanist.swiperefresh.SwipeRefreshState

suspend fun dispatchScrollDelta(
    state: SwipeRefreshState,
    delta: Float
) {
    val newOffset = state.a.c() + delta
    state.a.d(newOffset)
}
