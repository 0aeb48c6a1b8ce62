package protocol

import app.state2.FlowHolder

/**
 * Suspends while the refresh flow is collected, refetching data on every emission.
 */
suspend fun startCoroutine(refreshFlow: FlowHolder, viewModel: ProtocolViewModel) {
    refreshFlow.flow.collect {
        viewModel.fetchData()
    }
}
