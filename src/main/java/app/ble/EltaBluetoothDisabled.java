package app.ble;

/**
 * Marker class named in the log message when Bluetooth is disabled.
 */
public final class EltaBluetoothDisabled {
    }
