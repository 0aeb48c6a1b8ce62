/*
 * Mixes three kinds of delivery: the SharedFlows drop events when no one collects and hold one
 * extra for a slow collector, the LiveData keep the last value for late observers, and the
 * StateFlow always holds the current overlay.
 */
package app.chat2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Global service of the main flow (registered by MainFlowKey): screens of the bottom sheet stack
 * tell the screens below them that consultations changed, that a flow closed, or hand back a
 * result or a message.
 */
class BackstackService {
    /** A consultation or an appointment was created; lists below reload. */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** A flow on the bottom sheet closed. */
    val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** A consultation was cancelled; every set value reaches observers. */
    val refreshEvent = MutableLiveData<Unit>()

    /** Result handed back by the screen that was on top. */
    val result = MutableLiveData<Any?>()

    /**
     * Keeps its last value, so an observer that subscribes later still receives it.
     */
    val message = MutableLiveData<String>()

    /** The monitoring overlay on show; null hides it. */
    val showMonitoringOverlay = MutableStateFlow<Any?>(null)
}
