/*
 * Converts brightness codes to and from the names "Brightness.light" and "Brightness.dark" and to
 * other integer codes. It also holds a few shared helpers: reading from a parcel into a list,
 * building a string from two numbers, a power ratio used by equation code, and a pass-through to
 * EquationDispatcher. fromBrightnessName relies on getBrightnessName, so only codes 1 and 2 can be
 * looked up. All methods are static and keep no state.
 */
package calc;

import android.os.Parcel;
import android.os.Parcelable;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;



import java.util.ArrayList;

import app.calc.ConcentrationModel;


public final class BrightnessMapper {

    /**
     * Scans the codes from util.HashUtils.values(2) and returns the first whose name matches
     * exactly, with case counting, so "Brightness.dark" gives 2. A name with no match ends in
     * NoSuchFieldException.
     */
    public static int fromBrightnessName(String name) throws NoSuchFieldException {
        for (int brightness : util.HashUtils.values(2)) {
            if (getBrightnessName(brightness).equals(name)) {
                return brightness;
            }
        }
        throw new NoSuchFieldException("No such Brightness: ".concat(name));
    }

    /**
     * Reads one element with the creator from the parcel's current position and appends it. It
     * returns index plus step so the caller's loop counter advances in the same call.
     */
    public static int readIntoList(Parcelable.Creator creator, Parcel parcel, ArrayList list, int index, int step) {
        list.add(creator.createFromParcel(parcel));
        return index + step;
    }

    /**
     * For example ("size ", 3, "x", 4) gives "size 3x4".
     */
    public static String formatTwoInts(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static void computeFef2575(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    public static String getBrightnessName(int brightness) {
        if (brightness == 1) return "Brightness.light";
        // "throw null" raises NullPointerException, so only 1 and 2 are accepted here and in
        // toSimpleCode.
        if (brightness != 2) throw null;

        return "Brightness.dark";
    }

    public static int toSimpleCode(int brightness) {
        if (brightness == 1) return 1;
        if (brightness != 2) throw null;
        return 2;
    }

    /**
     * Maps 1..16 onto a fixed, non-sequential set of codes, for example 3 gives 11 and 16 gives
     * 31. Any other input raises NullPointerException.
     */
    public static int toNativeCode(int brightness) {
        switch (brightness) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 11;
            case 4:
                return 10;
            case 5:
                return 5;
            case 6:
                return 3;
            case 7:
                return 14;
            case 8:
                return 15;
            case 9:
                return 4;
            case 10:
                return 16;
            case 11:
                return 17;
            case 12:
                return 20;
            case 13:
                return 23;
            case 14:
                return 24;
            case 15:
                return 25;
            case 16:
                return 31;
            default:
                throw null;
        }

    }

    /**
     * Divides numerator by base raised to first plus second: base 10, first 1, second 1 and
     * numerator 200 give 200 / 100 = 2.
     */
    public static double powerRatio(double first, double second, double base, double numerator) {
        return numerator / Math.pow(base, first + second);
    }

    /** The reading over its median; {@link #powerRatio} under the name the spline modes call. */
    public static double ratioToPredicted(double first, double second, double base, double numerator) {
        return powerRatio(first, second, base, numerator);
    }

    /** {@link #powerRatio} under the name the mode 19 equations call. */
    public static double ratioPowDivide(double first, double second, double base, double numerator) {
        return powerRatio(first, second, base, numerator);
    }
}
