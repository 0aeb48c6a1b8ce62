package app.model3

import state.AppState

/**
 * Same shape as AppInterceptors but a separate type; also defaults empty.
 */
data class NetworkInterceptors(
    val value: List<AppState> = emptyList()
)
