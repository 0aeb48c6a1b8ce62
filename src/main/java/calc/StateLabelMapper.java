/*
 * Names lifecycle states, path operations and coordinate modes, and maps states to zero-based
 * indices. It also logs a message with a number, computes a scaled power ratio and forwards
 * equation codes to EquationDispatcher.
 */
package calc;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;


import app.calc.ConcentrationModel;


public final class StateLabelMapper {

    public static void dispatchUpdate(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    /**
     * Builds prefix plus value and logs it at warning level under tag, so "count=" and 7 log
     * "count=7".
     */
    public static void logWithInt(String prefix, int value, String tag) {
        android.util.Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * True for exactly 4 and 6.
     */
    public static boolean isSpecialState(int value) {
        return value == 6 || value == 4;
    }
    public static long toIndexLong(int value) {
        // Shifts 1..5 down by one to 0..4 as a long; other values raise NullPointerException.
        switch (value) {
            case 1:
                return 0L;
            case 2:
                return 1L;
            case 3:
                return 2L;
            case 4:
                return 3L;
            case 5:
                return 4L;
            default:
                throw null;
        }
    }

    /**
     * Divides numerator by base raised to first plus second, then by divisor: base 2, exponents 1
     * and 2, numerator 40 and divisor 5 give 40 / 8 / 5 = 1. This is double arithmetic, so a zero
     * divisor gives infinity or NaN rather than an exception.
     */
    public static double powerNormalizedRatio(double first, double second, double base, double numerator, double divisor) {
        return numerator / Math.pow(base, first + second) / divisor;
    }

    public static String getStateName(int value) {
        if (value == 1) return "DETACHED";
        if (value == 2) return "RESUMED";
        if (value == 3) return "INACTIVE";
        if (value == 4) return "HIDDEN";
        // Codes outside 1..5 raise NullPointerException, whereas getOperationName and
        // getCoordinateModeName return the string "null" instead.
        if (value != 5) throw null;

        return "PAUSED";
    }
    public static String getOperationName(int value) {
        if (value == 1) return "MERGE";
        if (value == 2) return "ADD";
        if (value == 3) return "SUBTRACT";
        if (value == 4) return "INTERSECT";
        if (value == 5) return "EXCLUDE_INTERSECTIONS";

        return "null";
    }

    public static String getCoordinateModeName(int value) {
        if (value == 1) return "INVARIANT";
        if (value == 2) return "IN";
        if (value == 3) return "OUT";

        return "null";
    }


}
