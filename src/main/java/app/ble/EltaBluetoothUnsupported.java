package app.ble;

/**
 * Marker class named in the log message when Bluetooth is not supported.
 */
public final class EltaBluetoothUnsupported {
    }
