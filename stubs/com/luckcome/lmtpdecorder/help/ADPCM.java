// Stand-in for the Luckcome fetal monitor decoder's com.luckcome.lmtpdecorder.help.ADPCM (not served here). It
// decodes IMA ADPCM: each encoded byte holds two 4-bit codes, low nibble first; the frame's trailing bytes give
// the starting sample (low byte, high byte) and the starting step index.
package com.luckcome.lmtpdecorder.help;

public final class ADPCM {
    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private ADPCM() {
    }

    /** Decodes length bytes of input into 2 * length 16-bit samples of output. */
    public static void decodeAdpcm(short[] output, int outputOffset, byte[] input, int inputOffset, int length,
                                   byte sampleLow, byte sampleHigh, byte stepIndex) {
        decode(output, outputOffset, 1, input, inputOffset, length, sampleLow, sampleHigh, stepIndex, 16);
    }

    /**
     * Decodes length bytes of samples of the given bit depth (10 or 12), scales them to 16 bits and doubles the
     * rate, each decoded sample followed by the mean of it and the next: 4 * length samples, 100 ms at 4000 Hz
     * for a 100-byte frame.
     */
    public static void decodeAdpcmFor10Or12BitAnd100ms(short[] output, int outputOffset, byte[] input, int inputOffset,
                                                      int length, byte sampleLow, byte sampleHigh, byte stepIndex,
                                                      byte bits) {
        decode(output, outputOffset, 2, input, inputOffset, length, sampleLow, sampleHigh, stepIndex, bits);
        int last = outputOffset + 4 * length - 2;
        for (int i = outputOffset; i < last; i += 2) {
            output[i + 1] = (short) ((output[i] + output[i + 2]) / 2);
        }
        output[last + 1] = output[last];
    }

    private static void decode(short[] output, int outputOffset, int outputStride, byte[] input, int inputOffset,
                               int length, byte sampleLow, byte sampleHigh, byte stepIndex, int bits) {
        int max = (1 << (bits - 1)) - 1;
        int min = -(1 << (bits - 1));
        int shift = 16 - bits;
        int predicted = Math.max(min, Math.min(max, (short) ((sampleLow & 0xff) | (sampleHigh << 8))));
        int index = Math.max(0, Math.min(88, stepIndex));
        int out = outputOffset;
        for (int i = 0; i < length; i++) {
            int b = input[inputOffset + i] & 0xff;
            for (int nibble = 0; nibble < 2; nibble++) {
                int code = nibble == 0 ? b & 0x0f : b >> 4;
                int step = STEP_TABLE[index];
                int diff = step >> 3;
                if ((code & 4) != 0) {
                    diff += step;
                }
                if ((code & 2) != 0) {
                    diff += step >> 1;
                }
                if ((code & 1) != 0) {
                    diff += step >> 2;
                }
                predicted += (code & 8) != 0 ? -diff : diff;
                predicted = Math.max(min, Math.min(max, predicted));
                index = Math.max(0, Math.min(88, index + INDEX_TABLE[code]));
                output[out] = (short) (predicted << shift);
                out += outputStride;
            }
        }
    }
}
