/*
 * Renders one pager page by choosing a status from the page index and passing that status's view
 * state and item list to MonitoringListStateContent. Both branches share onRetry and onItemClick,
 * so retries and clicks go to the same handlers on either page.
 */
package app.monitoring2

import androidx.compose.runtime.Composable
import app.ui.ChatViewState
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse

@Composable
fun MonitoringPagerPage(
    page: Int,
    activeState: ChatViewState,
    closedState: ChatViewState,
    onItemClick: (MonitoringListItemResponse) -> Unit,
    onRetry: () -> Unit,
    activeItems: List<MonitoringListItemResponse>,
    closedItems: List<MonitoringListItemResponse>
) {
    // The first page shows the active monitorings, every other page the closed ones
    when (if (page == 0) MonitoringStatus.ACTIVE else MonitoringStatus.CLOSED) {
        MonitoringStatus.ACTIVE -> MonitoringListStateContent(
            state = activeState,
            status = MonitoringStatus.ACTIVE,
            onRetry = onRetry,
            items = activeItems,
            onItemClick = onItemClick
        )
        // Page 1 and above, and any negative index, reach this branch.
        MonitoringStatus.CLOSED -> MonitoringListStateContent(
            state = closedState,
            status = MonitoringStatus.CLOSED,
            onRetry = onRetry,
            items = closedItems,
            onItemClick = onItemClick
        )
    }
}
