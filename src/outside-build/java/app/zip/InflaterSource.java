/*
 * Decompresses raw deflate data from an in-memory ByteStore. Bytes placed in buffer are read
 * through Sources.source and an InflaterInput that uses the stored Inflater.
 */
package app.zip;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

import db.Sources;
import streams.ByteStore;
import streams.InflaterInput;

public final class InflaterSource implements Closeable {
    public final boolean nowrap;
    public final ByteStore buffer;
    public final InflaterInput inflaterSource;
    public final Inflater inflater;

    public InflaterSource(boolean nowrap) {
        this.nowrap = nowrap;
        ByteStore store = new ByteStore();
        this.buffer = store;
        // true expects raw deflate with no zlib header or checksum, the same format the Deflater
        // in DeflaterSink is built for.
        Inflater inflater = new Inflater(true);
        this.inflater = inflater;
        this.inflaterSource = new InflaterInput(Sources.source(store), inflater);

    }


    @Override
    public void close() throws IOException {
        this.inflaterSource.close();
    }
}
