// Stand-in for the native LAME MP3 encoder wrapper com.example.lame.lame.JNIMp3eNCODE (native code, not served).
// The served pure-Java LAME port needs javax.sound, which Android lacks, so nothing is encoded here: it takes the
// samples and writes no MP3.
package com.example.lame.lame;

public class JNIMp3eNCODE {
    public void encode(short[] samples, int count) {
    }
}
