/*
 * Binds one status to a selection callback, so invoking it passes that status.
 */
package app.monitoring2

class MonitoringStatusClickAction(
    private val onStatusSelected: (MonitoringStatus) -> Unit,
    private val status: MonitoringStatus
) : () -> Unit {
    override fun invoke() {
        onStatusSelected(status)
    }
}
