package app.call

internal class OnStartCoroutine(private val viewModel: VideoRoomViewModel) {
    suspend fun onStart() {
        // Suspends for as long as callInfoFlow keeps emitting.
        viewModel.callEventSource.callInfoFlow
            .collect(CallEventCollector(viewModel))
    }
}
