/*
 * Collects repository events, passing each to an OnStartCollector bound to the same view model.
 */
package app.factory2

import kotlinx.coroutines.CoroutineScope

internal class OnStartCoroutine(
    private val viewModel: ChatHistoryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.chatRepository.events.collect(OnStartCollector(viewModel))
    }
}
