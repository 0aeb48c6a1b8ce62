/*
 * Chooses what the monitoring list area shows from the view state: a spinner while loading, an
 * error view with retry, the empty-list placeholder, or the lazy list of items. The error and
 * empty views sit in a full-size box that scrolls vertically, so tall content can still be
 * reached.
 */
package app.monitoring2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import ru.lordavel.lanrovex.ui.theme.component.ErrorStateWithRetry
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.ui.ChatViewState
import app.theme.LocalAppColors

@Composable
fun MonitoringListStateContent(
    state: ChatViewState,
    onRetry: () -> Unit,
    status: MonitoringStatus,
    items: List<MonitoringListItemResponse>,
    onItemClick: (MonitoringListItemResponse) -> Unit,
) {
    when (state) {
        // Only the loading spinner is padded away from the navigation bars, through a composed
        // modifier that reads the insets during composition.
        ChatViewState.Loading -> Box(
            modifier = Modifier.fillMaxSize().composed { ComposedInsetModifier.apply(this) },
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = LocalAppColors.current.primary)
        }
        ChatViewState.Error -> ScrollableCenteredBox { ErrorStateWithRetry(onRetry) }
        // The placeholder needs the BoxScope receiver that this box provides.
        ChatViewState.Empty -> ScrollableCenteredBox { EmptyMonitoringsContent(status) }
        else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Any other state renders the items, even when the list is empty; the adapter object
            // is built again and applied to this LazyListScope each time the content lambda runs.
            MonitoringListContent(items, onItemClick, status)(this)
        }
    }
}

/**
 * A full-size box that scrolls when its content is taller than the screen.
 */
@Composable
private fun ScrollableCenteredBox(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), content = content)
}
