/*
 * One extra buffer slot lets tryEmit succeed while collectors are busy; when no collector is
 * active, the event is lost.
 */
package event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Tells the running screens that the session is over: the token refresh failed on a 401, and
 * AppActivity answers by going back to onboarding.
 */
class UnauthorizedEventDataSource {
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
