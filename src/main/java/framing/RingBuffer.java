/*
 * Writes are synchronized, and each byte goes to index (position + available) % 4096.
 */
package framing;

/**
 * The monitor's byte stream, 4096 bytes in a ring: position is where the oldest unread byte is,
 * available how many bytes are unread. Bytes that do not fit are dropped.
 */
public final class RingBuffer {
    public final byte[] data = new byte[4096];
    public int position;
    public int available;

    public synchronized void write(byte[] bytes, int length) {
        for (int i = 0; i < length && available < data.length; i++) {
            // With position 4090 and available 10, the next byte lands at index 4.
            data[(position + available) % data.length] = bytes[i];
            available++;
        }
    }
}
