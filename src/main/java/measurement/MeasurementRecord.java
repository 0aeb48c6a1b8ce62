/*
 * Keeps a timestamp and named values. Both references are stored uncopied and the raw map
 * unchecked, so later changes to that map show through.
 */
package measurement;

import java.util.Date;
import java.util.Map;

/**
 * One measurement read from a device: when it was taken and its named values.
 */
public final class MeasurementRecord {
    public final Date timestamp;
    public final Map<String, Object> values;

    public MeasurementRecord(Date timestamp, Map values) {
        this.timestamp = timestamp;
        this.values = values;
    }
}
