// Stand-in for the native LAME MP3 encoder wrapper com.example.lame.lame.JNIMp3eNCODE (native code, not served).
// The served pure-Java LAME port needs javax.sound, which Android lacks, so no MP3 is made: the samples go to the
// recorder's .mp3 stream as 16-bit little-endian PCM.
package com.example.lame.lame;

import java.io.IOException;
import java.io.OutputStream;

public class JNIMp3eNCODE {
    private final OutputStream output;

    public JNIMp3eNCODE(OutputStream output) {
        this.output = output;
    }

    public void encode(short[] samples, int count) {
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try {
            output.write(bytes);
        } catch (IOException e) {
            // a closed recording drops the samples, as the audio keeps playing
            e.printStackTrace();
        }
    }
}
