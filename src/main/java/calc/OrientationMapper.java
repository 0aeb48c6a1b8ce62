/*
 * Looks up orientation names in two spellings, answers a per-index true/false table, evaluates a
 * logarithmic curve term and forwards equation codes to EquationDispatcher. curveAt delegates to
 * logDiffSum, so changing one changes both. The two orientation lookups accept the same codes 1..4
 * in the same order, so a code gives matching names; for example 3 gives
 * "DeviceOrientation.landscapeLeft" and "LANDSCAPE_LEFT".
 */
package calc;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;


import app.calc.ConcentrationModel;


public final class OrientationMapper {

    public static void dispatchRender(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    /**
     * True only for indices 18..25 and 44..48, false for 1..17 and 26..43. Anything outside 1..48
     * raises NullPointerException, so 20 is true, 30 is false and 49 throws.
     */
    public static boolean isFullscreenMode(int index) {
        if (index == 1) return false;
        if (index == 2) return false;
        if (index == 3) return false;
        if (index == 4) return false;
        if (index == 5) return false;
        if (index == 6) return false;
        if (index == 7) return false;
        if (index == 8) return false;
        if (index == 9) return false;
        if (index == 10) return false;
        if (index == 11) return false;
        if (index == 12) return false;
        if (index == 13) return false;
        if (index == 14) return false;
        if (index == 15) return false;
        if (index == 16) return false;
        if (index == 17) return false;
        if (index == 18) return true;
        if (index == 19) return true;
        if (index == 20) return true;
        if (index == 21) return true;
        if (index == 22) return true;
        if (index == 23) return true;
        if (index == 24) return true;
        if (index == 25) return true;
        if (index == 26) return false;
        if (index == 27) return false;
        if (index == 28) return false;
        if (index == 29) return false;
        if (index == 30) return false;
        if (index == 31) return false;
        if (index == 32) return false;
        if (index == 33) return false;
        if (index == 34) return false;
        if (index == 35) return false;
        if (index == 36) return false;
        if (index == 37) return false;
        if (index == 38) return false;
        if (index == 39) return false;
        if (index == 40) return false;
        if (index == 41) return false;
        if (index == 42) return false;
        if (index == 43) return false;
        if (index == 44) return true;
        if (index == 45) return true;
        if (index == 46) return true;
        if (index == 47) return true;
        if (index != 48) throw null;

        return true;
    }

    public static String getOrientationName(int orientation) {
        if (orientation == 1) return "DeviceOrientation.portraitUp";
        if (orientation == 2) return "DeviceOrientation.portraitDown";
        if (orientation == 3) return "DeviceOrientation.landscapeLeft";
        // Codes outside 1..4 raise NullPointerException, as in getOrientationEnumName.
        if (orientation != 4) throw null;

        return "DeviceOrientation.landscapeRight";
    }

    /**
     * ln(first) times second, plus exponent, minus linearCoefficient: first e, second 3, exponent
     * 2 and linearCoefficient 1 give 3 + 2 - 1 = 4. A first of zero or below makes the log
     * negative infinity or NaN.
     */
    public static double logDiffSum(double first, double second, double exponent, double linearCoefficient) {
        double logVal = Math.log(first);
        double powered = logVal * second + exponent;
        return powered - linearCoefficient;
    }

    public static String getOrientationEnumName(int orientation) {
        if (orientation == 1) return "PORTRAIT_UP";
        if (orientation == 2) return "PORTRAIT_DOWN";
        if (orientation == 3) return "LANDSCAPE_LEFT";
        if (orientation != 4) throw null;

        return "LANDSCAPE_RIGHT";
    }

    /** The same curve term as {@link #logDiffSum}, under the name the equation sets call. */
    public static double curveAt(double first, double second, double exponent, double linearCoefficient) {
        return logDiffSum(first, second, exponent, linearCoefficient);
    }
}
