package app.ble;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Creates a Jackson mapper when constructed; the mapper is not kept.
 */
public final class JsonMapperHolder {
    /**
     * Builds a Jackson mapper on every construction and discards it; no field of the holder refers
     * to it.
     */
    public JsonMapperHolder() {
        new ObjectMapper();
    }
}
