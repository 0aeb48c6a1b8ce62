package app.dalnotro;

/**
 * Enumeration of possible dialog types for user interactions.
 */
public enum DialogType {
    /**
     * Declaration order fixes ordinal and values order, so reordering changes both.
     */
    CLOSE,
    ENABLE_BLUETOOTH,
    ENABLE_GPS,
    PERMISSION,
    SEND_DATA_ERROR,
    NONE
}
