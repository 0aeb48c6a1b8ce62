/*
 * Fetches the consultation again each time the holder's flow emits, and suspends while collecting.
 */
package app.chat2

import app.state2.FlowHolder

class RefreshStartCollector(
    private val source: FlowHolder,
    private val viewModel: ChatViewModel,
) {
    suspend fun start() {
        source.flow.collect {
            viewModel.fetchConsultation()
        }
    }
}
