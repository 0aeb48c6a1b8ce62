package app.ble;

/**
 * Marker class named in the log message when the service is not initialized.
 */
public final class EltaNotInitialized {
    }
