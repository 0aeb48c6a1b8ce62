/*
 * Collects the call-info flow for as long as the calling coroutine lives and routes each event
 * through CallEventCollector.
 */
package app.call

internal class OnStartCoroutine(private val viewModel: VideoRoomViewModel) {
    suspend fun onStart() {
        viewModel.callInfoFlow.flow
            .collect(CallEventCollector(viewModel))
    }
}
