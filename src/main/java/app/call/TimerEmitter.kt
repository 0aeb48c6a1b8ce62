/*
 * Writes the elapsed call time into the view model's errorMessage value for display.
 */
package app.call

import kotlinx.coroutines.flow.FlowCollector

/**
 * Formats the elapsed seconds as mm:ss.
 */
public class TimerEmitter(private val viewModel: VideoRoomViewModel) : FlowCollector<Long> {
    override suspend fun emit(it: Long) {
        // Converts seconds to milliseconds for the %t conversions; for example, 75 gives 75000,
        // shown as "01:15" in a zone with a whole-hour offset.
        var stamp = it * 1000
        viewModel.errorMessage.value = String.format("%tM:%tS", stamp, stamp)
    }
}
