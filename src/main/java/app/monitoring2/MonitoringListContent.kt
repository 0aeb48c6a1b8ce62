/*
 * Adapts a list of monitoring items into a LazyListScope builder, so a LazyColumn emits one
 * MonitoringListItem per element, all sharing the same click callback and status.
 */
package app.monitoring2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse

internal class MonitoringListContent(
    private val items: List<MonitoringListItemResponse>,
    private val onItemClick: (MonitoringListItemResponse) -> Unit,
    private val status: MonitoringStatus,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // An empty list adds no rows, and items are keyed only by their position.
        scope.items(items) { item ->
            MonitoringListItem(item = item, onItemClick = onItemClick, status = status)
        }
    }
}
