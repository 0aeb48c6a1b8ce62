package monitoring.details

/**
 * One-off events of the monitoring details screen.
 */
internal sealed interface MonitoringDetailsEvent
