/*
 * Sets the sending state to loading, notifies the view model, removes the first user info entry,
 * waits 300 ms, then returns to idle.
 */
package app.garsalix

import app.ui.ChatViewState
import kotlinx.coroutines.delay

internal class DeleteMeasurementContinuation(private val viewModel: Lanvoto1MeasurementViewModel) {

    suspend fun invoke() {
        viewModel.sendingState.value = ChatViewState.Loading

        viewModel.onSendStarted()

        val items = viewModel.dataSource.userInfo
        // Any failure while replacing the list is swallowed, so the state still returns to idle.
        runCatching {
            val list = items.value.toMutableList()
            list.removeFirstOrNull()
            items.value = list
        }

        delay(300L)

        viewModel.sendingState.value = ChatViewState.Idle
    }

}
