/*
 * Static helpers that verify a packet's trailing sum byte, grade a breath from a flag word, and
 * read big-endian 16-bit fields at fixed offsets into result objects that are posted to session
 * listeners on the main thread.
 */
package app.metrics;

public final class ChecksumUtils {
    public static ResponseParser parser;

    /**
     * Sums every byte but the last as unsigned values, modulo 256, and compares the result with
     * the last byte: 0x10, 0xF0, 0x00 sums to 256, which gives 0, so it passes.
     */
    public static boolean isChecksumValid(byte[] bArr) {
        int i = 0;
        for (int i2 = 0; i2 < bArr.length - 1; i2++) {
            i += bArr[i2] & 255;
        }
        return ((byte) (i % 256)) == bArr[bArr.length - 1];
    }

    public static boolean hasSupportedModel(MeasurementSession measurementSession) {
        String str = measurementSession.device.model;
        return str.equals("4") || str.equals("6") || str.equals("8") || str.equals("10");
    }

    /**
     * The first required flag bit found clear decides the code, and d picks which bit applies at
     * the 6 and 10 thresholds; d = 8 with i = 0xFEFF (only bit 256 clear) returns 7.
     */
    public static int getBreathQuality(int i, double d) {
        if (d > 6.0d) {
            if ((i & 128) == 0) {
                return 2;
            }
        } else if ((i & 512) == 0) {
            return 2;
        }
        if ((i & 64) == 0) {
            return 3;
        }
        if ((i & 16384) == 0) {
            return 4;
        }
        if (d < 10.0d) {
            if ((32768 & i) == 0 && (i & 2048) == 0) {
                return 4;
            }
        } else if ((i & 16) == 0 && (i & 2048) == 0) {
            return 4;
        }
        if ((i & 16384) == 0) {
            return 5;
        }
        if (d < 10.0d) {
            if ((32768 & i) == 0 && (i & 1024) == 0) {
                return 5;
            }
        } else if ((i & 16) == 0 && (i & 1024) == 0) {
            return 5;
        }
        if ((i & 256) == 0) {
            return 7;
        }
        return (i & 32) == 0 ? 8 : 6;
    }

    /**
     * Big-endian: bytes 0x01, 0x2C give 300.
     */
    public static void parseDeviceId(MeasurementSession measurementSession, byte[] bArr) {
        measurementSession.fvcValue = (bArr[6] & 255) + ((bArr[5] & 255) * 256);
    }

    public static void parseStatus(MeasurementSession measurementSession, byte[] bArr) {
        int i = ((bArr[5] & 255) * 256) + (bArr[6] & 255);
        int i2 = ((bArr[7] & 255) * 256) + (bArr[8] & 255);
        int i3 = ((bArr[9] & 255) * 256) + (bArr[10] & 255);
        int i4 = ((bArr[11] & 255) * 256) + (bArr[12] & 255);
        int i5 = ((bArr[13] & 255) * 256) + (bArr[14] & 255);
        int i6 = ((bArr[15] & 255) * 256) + (bArr[16] & 255);
        PercentStep fvcResults = new PercentStep(i2, i3, i4, i, i5, i6, measurementSession.device);
        // Copies the fvcValue stored by parseDeviceId, so that packet should be parsed first for
        // the summary to carry its value.
        fvcResults.cachedValue = measurementSession.fvcValue;
        MainThread.runOnMainThread(() -> { for (Object listener : measurementSession.pressureListeners) ((SessionListener) listener).onSummary(fvcResults); });
    }

    /**
     * CodeEvent takes the words at bytes 7-8, 9-10, 5-6, 11-12 and 13-14, in that order.
     */
    public static void parseSensor(MeasurementSession measurementSession, byte[] bArr) {
        CodeEvent codeEvent = new CodeEvent(((bArr[7] & 255) * 256) + (bArr[8] & 255), ((bArr[9] & 255) * 256) + (bArr[10] & 255), ((bArr[5] & 255) * 256) + (bArr[6] & 255), ((bArr[11] & 255) * 256) + (bArr[12] & 255), ((bArr[13] & 255) * 256) + (bArr[14] & 255), measurementSession.device);
        measurementSession.firstSample = true;
        MainThread.runOnMainThread(new DataBroadcast(measurementSession, codeEvent));
    }
}
