/*
 * Passes the screen state and action callback straight to renderMeasurementContent.
 */
package app.monitoring.closed

import androidx.compose.runtime.Composable

@Composable
fun ActionContent(
    state: ClosedMonitoringOverviewScreenData,
    onAction: () -> Unit
) {
    renderMeasurementContent(state = state, onAction = onAction)
}
