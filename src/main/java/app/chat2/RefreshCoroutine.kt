/*
 * Refreshes the chat repository on the IO dispatcher and lets any exception propagate to the
 * caller.
 */
package app.chat2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.onRefresh() {
    withContext(Dispatchers.IO) {
        chatRepository.refresh()
    }
}
