/*
 * Writes a 16-bit mono PCM RIFF header into the first 44 bytes of a file, taking the sizes from
 * two caller-set fields. The header can be rewritten in place.
 */
package recording;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The 44-byte header of a 16-bit mono 4000 Hz PCM wave file, as the monitor's audio is played.
 */
public final class WaveHeader {
    /**
     * WAV stores the file length minus 8 here, that is 36 plus dataSize, for example 1036 after
     * 1000 sample bytes. writeTo copies both fields exactly as they are set.
     */
    public int chunkSize = 36;
    public int dataSize;

    /** Writes the header at the start of a new (empty) file. */
    public void prepare(File file) {
        if (file != null && file.length() == 0) writeTo(file);
    }

    public void writeTo(File file) {
        if (file == null) return;
        // Mode rw does not truncate, so rewriting the header keeps the samples after byte 44.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(0);
            out.writeBytes("RIFF");
            // Each value is byte-reversed because RandomAccessFile writes big-endian and WAV
            // fields are little-endian.
            out.writeInt(Integer.reverseBytes(chunkSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(4000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
