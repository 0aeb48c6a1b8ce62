/*
 * Maps integer codes to byte codes, clipboard format names and breathing-tip names. It also maps
 * back from a byte code or a format name to its integer code, with util.HashUtils.values supplying
 * the candidate codes. The reverse lookups call the forward maps, so a candidate those maps don't
 * cover raises NullPointerException. It also forwards equation codes to EquationDispatcher and
 * computes one logarithmic term, sharing no state between calls.
 */
package calc;

import android.content.Context;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import java.io.IOException;

import app.calc.ConcentrationModel;

public final class ClipboardCodeMapper {
    public ClipboardCodeMapper(int mode) {}

    public static int[] _values() {
        return util.HashUtils.values(40);
    }

    /**
     * Returns the first candidate whose byte code equals value, or 0 when none does. Bytes keep
     * their sign when widened, so value -47 matches type 4, while 209 (the same bits read
     * unsigned) matches nothing and gives 0.
     */
    public static int fromByteCode(int value) {
        int[] values = _values();
        for (int v : values) if (getByteCode(v) == value) return v;

        return 0;
    }

    public static int[] formatValues() {
        return util.HashUtils.values(9);
    }

    public static void dispatchPop(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    /**
     * Only format 1 has a name; any other format raises NullPointerException.
     */
    public static String getClipboardFormatName(int format) {
        if (format == 1) return "text/plain";

        throw null;
    }

    /**
     * Fixed table for types 1..40, where negative entries are ordinary signed byte values. Any
     * type outside 1..40 raises NullPointerException.
     */
    public static byte getByteCode(int type) {
        if (type == 1) return 9;
        if (type == 2) return 11;
        if (type == 3) return 24;
        if (type == 4) return -47;
        if (type == 5) return -46;
        if (type == 6) return 28;
        if (type == 7) return 27;
        if (type == 8) return 5;
        if (type == 9) return 109;
        if (type == 10) return 110;
        if (type == 11) return 12;
        if (type == 12) return -48;
        if (type == 13) return -31;
        if (type == 14) return 49;
        if (type == 15) return 50;
        if (type == 16) return 51;
        if (type == 17) return 52;
        if (type == 18) return 53;
        if (type == 19) return -45;
        if (type == 20) return 6;
        if (type == 21) return 21;
        if (type == 22) return -74;
        if (type == 23) return 25;
        if (type == 24) return 2;
        if (type == 25) return 3;
        if (type == 26) return 111;
        if (type == 27) return -95;
        if (type == 28) return -94;
        if (type == 29) return -93;
        if (type == 30) return -92;
        if (type == 31) return -91;
        if (type == 32) return -63;
        if (type == 33) return -62;
        if (type == 34) return -57;
        if (type == 35) return -56;
        if (type == 36) return 26;
        if (type == 37) return -40;
        if (type == 38) return -39;
        if (type == 39) return -38;
        if (type == 40) return -37;

        throw null;
    }

    /**
     * Takes the natural log of first, times second, then adds exponent and linearCoefficient:
     * first e, second 2, exponent 1 and linearCoefficient 3 give 2 + 1 + 3 = 6. A first of 0 gives
     * negative infinity and a negative first gives NaN, as Math.log does.
     */
    public static double logLinearSum(double first, double second, double exponent, double linearCoefficient) {
        double logVal = Math.log(first);
        double powered = logVal * second + exponent;
        return powered + linearCoefficient;
    }

    /**
     * Unknown tips return the four-letter string "null", not a null reference, so callers can
     * always call string methods on the result.
     */
    public static String getBreathingTipName(int tipId) {
        if (tipId == 1) return "NONE";
        if (tipId == 2) return "RELAX_BUT_KEEP_PUSHING";
        if (tipId == 3) return "DRINK_WATER_BEFORE_NEXT_BLOW";
        if (tipId == 4) return "KEEP_GOING_UNTIL_COMPLETELY_EMPTY";
        if (tipId == 5) return "BLAST_OUT_IMMEDIATELY_WHEN_COMPLETELY_FULL";
        if (tipId == 6) return "BLAST_OUT_WHEN_COMPLETELY_FULL";
        if (tipId == 7) return "BREATHE_IN_FASTER_BEFORE_BLASTING_OUT";
        if (tipId == 8) return "BREATH_IN_AFTER_EMPTYING_YOUR_LUNGS";
        if (tipId == 9) return "FILL_LUNGS_COMPLETELY_BEFORE_BLASTING_OUT";

        return "null";
    }

    /**
     * getClipboardFormatName names only format 1, so "text/plain" is the only argument that can
     * match. Anything else ends in NoSuchFieldException, or in NullPointerException if a candidate
     * other than 1 is tried first.
     */
    public static int findFormatIndex(String clipboardFormat) throws NoSuchFieldException {
        int[] values = util.HashUtils.values(1);
        for (int v : values) {
            String format = getClipboardFormatName(v);
            if (format.equals(clipboardFormat)) return v;
        }
        throw new NoSuchFieldException("No such ClipboardContentFormat: ".concat(clipboardFormat));
    }


}
