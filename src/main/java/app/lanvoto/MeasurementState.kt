/*
 * Only one state is current at a time, so at most one dialog shows.
 */
package app.lanvoto

/**
 * The dialog of the one-measurement tonometer screen; NONE and HIDDEN show none.
 */
enum class MeasurementState {
    NONE,
    HIDDEN,
    CLOSE_DIALOG,
    GPS,
    GPS_SETTINGS,
    DELETE,
    NEED_THREE,
}
