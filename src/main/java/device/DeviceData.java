/*
 * Collects everything read from a device in one public HashMap: raw characteristic bytes under
 * their UUID, decoded text under a fixed name, and records in a list under "Measurements". Callers
 * read values directly.
 */
package device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import measurement.MeasurementRecord;

/**
 * What the SDK has read from the connected device: named values, raw characteristic values by
 * UUID and the measurement records, under "Measurements".
 */
public final class DeviceData {
    public final HashMap<String, Object> values = new HashMap<>();

    public DeviceData(int kind) {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** Also keeps the device information the SDK reads by name: serial and model number, as text. */
    public void putCharacteristic(String uuid, byte[] value) {
        values.put(uuid, value);
        // The prefix match compares the first eight hex digits, which hold the 16-bit Bluetooth
        // UUID; the raw bytes also stay stored under the full UUID.
        if (uuid.startsWith("00002a25-")) values.put("SerialNumber", decode(value));
        if (uuid.startsWith("00002a24-")) values.put("ModelNumber", decode(value));
    }

    public void addMeasurement(MeasurementRecord record) {
        // The list is created on the first record, and records keep their arrival order.
        Object list = values.get("Measurements");
        if (list == null) {
            list = new ArrayList<MeasurementRecord>();
            values.put("Measurements", list);
        }
        ((ArrayList<MeasurementRecord>) list).add(record);
    }

    /** One character per byte, so a uint8 value reads back as the character's code. */
    public static String asString(byte[] value) {
        // ISO-8859-1 maps byte values 0 to 255 straight to characters, so byte 0xC8 becomes char
        // 200.
        return new String(value, StandardCharsets.ISO_8859_1);
    }

    /** Text characteristics (names, revisions) are UTF-8. */
    public static String decode(byte[] value) {
        // Byte sequences that are not valid UTF-8 come out as the replacement character.
        return new String(value, StandardCharsets.UTF_8);
    }
}
