package app.ble;

/**
 * Marker class named in the log message when connect is called with an empty mac address.
 */
public final class EltaMacAddressEmpty {
    }
