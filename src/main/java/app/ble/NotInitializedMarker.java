package app.ble;

/**
 * Named in the warning logged when connecting before initialization.
 */
public final class NotInitializedMarker {
}
