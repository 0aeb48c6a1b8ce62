/*
 * The two methods round-trip, except that the output is always uppercase: "0a" becomes [10] and
 * converts back to "0A".
 */
package app.ble;

/**
 * Hex text to bytes and back, as the device protocols write their packets.
 */
public final class ByteCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // An odd length drops the last character, so "0A1" gives [0x0A]. A non-hex pair throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -1 shifts to -1, and & 0xF gives 15, which
            // prints F.
            text[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            text[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(text);
    }
}
