/*
 * Compresses data into an in-memory ByteStore through a DeflaterOutput that uses a raw Deflater at
 * the default level.
 */
package app.zip;

import java.io.Closeable;
import java.util.zip.Deflater;

import streams.ByteStore;
import streams.DeflaterOutput;

public final class DeflaterSink implements Closeable {
    public final boolean nowrap;
    public final ByteStore buffer;
    public final DeflaterOutput deflaterSink;
    public final Deflater deflater;

    public DeflaterSink(boolean nowrap) {
        this.nowrap = nowrap;
        ByteStore store = new ByteStore();
        this.buffer = store;

        // Level -1 is Deflater.DEFAULT_COMPRESSION, and true selects raw deflate with no zlib
        // header or checksum.
        Deflater deflater = new Deflater(-1, true);
        this.deflater = deflater;
        this.deflaterSink = new DeflaterOutput(store, deflater);

    }


    @Override
    public void close() {
        this.deflaterSink.close();
    }
}
