/*
 * Lays out a toolbar, a row of status tabs and a swipeable pager over the monitoring lists. Tab
 * taps and swipes both go through pagerState: a tap launches an animated scroll in the caller's
 * scope, and the highlighted tab is read back from the pager instead of being stored. Retry, item
 * taps and the toolbar actions go straight to the caller's callbacks.
 */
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
import androidx.compose.foundation.layout.padding
import app.ui.ChatViewState
import app.theme.LocalAppColors
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.ui.theme.component.TabRow
import ru.lordavel.lanrovex.ui.theme.component.TabRowSize
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse

/**
 * Monitoring list screen with a toolbar, status tabs and a horizontal pager. The tabs and the
 * pages both take the selected status from the pager's current page.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MonitoringTabsScreen(
    activeState: ChatViewState,
    closedState: ChatViewState,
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
        // The title comes from the monitorings string. showBack becomes the section's enabled
        // flag, and its close action calls onSecondaryAction.
        TitledSection(
            title = title,
            enabled = showBack,
            onBackClick = onBack,
            onCloseClick = onSecondaryAction,
            backgroundColor = LocalAppColors.current.background
        )
        // Tab labels come from each status's labelRes, in the order of statuses. A tap only starts
        // the scroll, and the highlight then follows the pager's page, not the tap. Every page
        // past 0 highlights the CLOSED tab, so with three statuses, page 2 would still mark
        // CLOSED.
        Spacer(Modifier.height(16.dp))
        // The selected tab follows the same page-0 rule as MonitoringPagerPage, so the highlighted
        // tab and the visible page stay in step.
        TabRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            tabsSize = TabRowSize.M,
            items = statuses.value.map { stringResource(it.labelRes) },
            selectedIndex = if (pagerState.currentPage == 0) MonitoringStatus.ACTIVE.ordinal else MonitoringStatus.CLOSED.ordinal,
            onTabClick = { index -> scope.launch { pagerState.animateScrollToPage(index) } }
        )
        // Every page receives both view states and both item lists, and MonitoringPagerPage
        // chooses between them by its page index.
        Spacer(Modifier.height(16.dp))
        // The number of pages is the length of statuses, not a fixed two.
        HorizontalPager(count = statuses.value.size, state = pagerState) { page ->
            MonitoringPagerPage(page, activeState, closedState, onItemClick, onRetry, activeItems, closedItems)
        }
    }
}
