/*
 * Scrolls the list to its last item only when isVisible is true, the list is non-empty and no
 * scroll is already running.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.chat.ChatItem

suspend fun List<ChatItem>.ScrollWhenVisible(listState: LazyListState, isVisible: State<Boolean>) {
    if (isVisible.value) {
        if (isNotEmpty()) {
            if (listState.isScrollInProgress) {

            } else {
                listState.animateScrollToItem(
                    lastIndex,
                    0
                )
            }
        }
    }
}
