/*
 * Runs the call-duration clock by feeding a counter that ticks every second into TimerEmitter
 * until the collecting coroutine is cancelled.
 */
package app.call

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.onEach

class CallTimerCoroutine(private val viewModel: VideoRoomViewModel) {
    suspend fun countTime() {
        // The flag makes repeated calls return at once, so only the first call starts a timer.
        if (!viewModel.callEnded) {
            viewModel.callEnded = true
            (0L..Long.MAX_VALUE).asSequence().asFlow()
                .cancellable()
                .onEach { TickDelayCoroutine().wait(it) }
                .collect(TimerEmitter(viewModel))
        }
    }
}
