package app.model3

import state.AppState

/**
 * Wraps a list of AppState values, empty unless one is given.
 */
data class AppInterceptors(
    val value : List<AppState> = emptyList()
)
