/*
 * Carries call commands from the call screen to the call helpers over one shared flow.
 */
package app.call

import kotlinx.coroutines.flow.MutableSharedFlow

/** The call commands of the running call, passed from the call screen to the app's call helpers. */
enum class CallEvent {
    STOP_RINGING_AND_VIBRATION,
}

/** One stream of [CallEvent]s shared by the call screen (emits) and CallHelper (collects). */
class CallRouter {
    /**
     * With 16 spare slots, tryEmit succeeds without suspending until a slow collector falls 16
     * events behind; with no collector, events are dropped.
     */
    val events = MutableSharedFlow<CallEvent>(extraBufferCapacity = 16)
}

/** The call screen under the name its handlers use. */
typealias CallFragment = VideoRoomFragment
