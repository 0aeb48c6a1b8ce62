package app.garsalix

import app.ui.ChatViewState
import kotlinx.coroutines.delay

internal class DeleteMeasurementContinuation(private val viewModel: Lanvoto1MeasurementViewModel) {

    suspend fun invoke() {
        viewModel.state.value = ChatViewState.Loading

        viewModel.onSendStarted()

        val items = viewModel.dataSource.items
        // Any failure while editing the list is swallowed, so the state still returns to Idle
        // after the delay.
        runCatching {
            val list = items.value.toMutableList()
            yj.r_2.a0(list)
            items.value = list
        }

        delay(300L)

        viewModel.state.value = ChatViewState.Idle
    }

}
