package app.zip;

import streams.Bytes;

public final class ZlibConstants {
    public static final Bytes ZERO_TRAILER;

    static {
        // Reading the field makes sure Bytes is initialised.
        Bytes defaultBytes = Bytes.defaultBytes;

        // Built once at class load from a hex literal and shared by every reader.
        ZERO_TRAILER = Bytes.Factory.decodeHex("000000ffff");

    }
}
