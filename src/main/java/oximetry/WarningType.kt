/*
 * raw equals each constant's ordinal. OximetryFlutterApiHandler sends SensorWarning.ordinal + 1,
 * which WarningLabels.name maps back, so 1 names NO_WARNING.
 */
package oximetry

/**
 * The sensor warning of an oximetry value sent to Flutter, in the order of
 * app.metrics.MeasurementSession.SensorWarning; [raw] is the value on the channel.
 */
enum class WarningType(val raw: Int) {
    NO_WARNING(0),
    DEFECTIVE_SENSOR(1),
    BATTERY_LOW(2),
    NO_FINGER(3),
    PULSE_SEARCHING(4),
    PULSE_SEARCHING_TOO_LONG(5),
    LOSS_OF_PULSE(6),
    LOW_SIGNAL_QUALITY(7),
    LOW_PERFUSION(8),
    ARTIFACT_DETECTED(9)
}
