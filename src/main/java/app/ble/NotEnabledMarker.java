package app.ble;

/**
 * Named in the warning logged when Bluetooth is not enabled.
 */
public final class NotEnabledMarker {
}
