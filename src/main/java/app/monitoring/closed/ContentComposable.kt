/*
 * Returns the screen body as a composable lambda that takes a ChatViewState, so the caller chooses
 * where to invoke it with the current state. Loading and Error each fill the available space and
 * center their indicator, while any other state renders the measurements from data.
 */
package app.monitoring.closed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import app.ui.ChatViewState

/** Shows a loader, an error with retry, or the measurements, depending on the view state. */
internal fun contentComposable(
    data: ClosedMonitoringOverviewScreenData,
    onGoToAllMeasurements: () -> Unit,
    onRetry: () -> Unit,
): @Composable (ChatViewState) -> Unit = { viewState ->
    if (viewState == ChatViewState.Loading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = LocalAppColors.current.progressIndicator)
        }
    } else if (viewState == ChatViewState.Error) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ErrorState(
                Modifier.align(Alignment.Center),
                remember(onRetry) { { onRetry() } }
            )
        }
    } else {
        renderMeasurementContent(data, onGoToAllMeasurements)
    }
}
