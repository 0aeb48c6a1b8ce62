package app.ble;

/**
 * Named in the warning logged when Bluetooth is not supported.
 */
public final class NotSupportedMarker {
}
