/*
 * Three states; declaration order gives the ordinals 0, 1 and 2.
 */
package state

/** The state of a remote monitoring, as the monitoring details give it. */
enum class MonitoringState {
    NEW,
    IN_PROGRESS,
    CLOSED,
}
