/*
 * Deletes one reading from the shared list in lanvotoDataSource and holds sendingState at Loading
 * until a short pause ends.
 */
package app.lanvoto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import app.ui.ChatViewState

/**
 * Удаление выбранного измерения. Значение индекса - [selectedIndex]
 */
internal class DeleteMeasurementCoroutine(
    private val viewModel: Lanvoto3MeasurementViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.run {
            sendingState.value = ChatViewState.Loading
            closeAnyDialog()
            val systolicList = lanvotoDataSource.userInfo
            // If the index is stale, removeAt throws and runCatching swallows it, so the list and
            // selectedIndex stay unchanged.
            runCatching {
                systolicList.value.toMutableList().apply {
                    selectedIndex?.let { removeAt(it) }
                }.also { systolicList.value = it }
                selectedIndex = null
            }
            // Idle comes only after 300 ms, even when nothing was removed.
            delay(300L)
            sendingState.value = ChatViewState.Idle
        }
    }
}
