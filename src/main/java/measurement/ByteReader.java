/*
 * Decodes Bluetooth characteristic bytes from a cursor. readValue reads unsigned 8- or 16-bit
 * values anywhere without moving the cursor, while readSfloat reads at offset in byteOrder and
 * advances by two.
 */
package measurement;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteOrder;

/**
 * Reads the fields of a GATT characteristic value (Bluetooth formats), from offset on.
 */
public final class ByteReader {
    public final byte[] bytes;
    public int offset;
    public ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public ByteReader(byte[] bytes) {
        this.bytes = bytes;
    }

    /** An unsigned 8- or 16-bit value at the given offset (the offset does not move). */
    public int readValue(int formatType, int at, ByteOrder order) {
        int first = bytes[at] & 0xFF;
        // Every other format is read as 16 bits.
        if (formatType == BluetoothGattCharacteristic.FORMAT_UINT8) return first;
        int second = bytes[at + 1] & 0xFF;
        // Little endian example: bytes 0x34, 0x12 give 0x1234.
        return order == ByteOrder.LITTLE_ENDIAN ? first | (second << 8) : (first << 8) | second;
    }

    /** An IEEE-11073 16-bit SFLOAT at offset; the offset moves past it. */
    public float readSfloat() {
        int raw = readValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset, byteOrder);
        offset += 2;
        int mantissa = raw & 0x0FFF;
        if (mantissa >= 0x0800) mantissa -= 0x1000;
        // Both fields are two's complement: raw 0xF07B has mantissa 123 and exponent 15, which
        // becomes -1, so the value is 12.3.
        int exponent = raw >> 12;
        if (exponent >= 0x8) exponent -= 0x10;
        return (float) (mantissa * Math.pow(10, exponent));
    }
}
