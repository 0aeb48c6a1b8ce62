package app.ble;

/**
 * Named in the warning logged when the MAC address is empty.
 */
public final class EmptyAddressMarker {
}
