package app.monitoring2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.UiState
import app.ui.theme.LocalAppColors
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import ru.lordavel.lanrovex.ui.theme.component.AppToolbar

/**
 * Monitoring list screen with a toolbar, status tabs and a horizontal pager. The tabs and the
 * pages both take the selected status from the pager's current page.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MonitoringListContent2(
    activeState: UiState<List<MonitoringListItemResponse>>,
    closedState: UiState<List<MonitoringListItemResponse>>,
    onBack: () -> Unit,
    onItemClick: (MonitoringListItemResponse) -> Unit,
    onRetry: () -> Unit,
    onSecondaryAction: () -> Unit,
    showBack: Boolean,
    pagerState: PagerState,
    statuses: MutableState<Array<MonitoringStatus>>,
    scope: CoroutineScope,
    activeItems: List<MonitoringListItemResponse>,
    closedItems: List<MonitoringListItemResponse>
) {
    // The background comes before insetsPadding, so it also fills the navigation bar area while
    // the content is inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
            .insetsPadding()
    ) {
        val title = stringResource(R.string.consultation_list_monitorings)
        AppToolbar(
            title = title,
            showBackButton = showBack,
            onBackClick = onBack,
            onActionClick = onSecondaryAction,
            backgroundColor = LocalAppColors.current.background
        )
        Spacer(Modifier.height(16.dp))
        // The selected tab follows the same page-0 rule as MonitoringPagerPage, so the highlighted
        // tab and the visible page stay in step.
        MonitoringStatusTabs(
            statuses.value,
            if (pagerState.currentPage == 0) MonitoringStatus.ACTIVE else MonitoringStatus.CLOSED,
            PageSelectAction(scope, pagerState)
        )
        Spacer(Modifier.height(16.dp))
        // The number of pages is the length of statuses, not a fixed two.
        HorizontalPager(count = statuses.value.size, state = pagerState) { page ->
            MonitoringPagerPage(page, activeState, closedState, onItemClick, onRetry, activeItems, closedItems)
        }
    }
}
