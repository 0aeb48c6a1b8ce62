/*
 * Names theme and ethnicity codes, evaluates a logarithmic difference and forwards equation codes
 * to EquationDispatcher; nothing is stored between calls.
 */
package calc;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import app.calc.ConcentrationModel;

public final class ThemeEthnicityMapper {

    public static void apply(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    public static String getThemeName(int value) {
        if (value == 1) return "light";
        // Only 1 and 2 are accepted; others raise NullPointerException.
        if (value != 2) throw null;

        return "dark";
    }

    /**
     * exponent minus ln(first) times second, then minus linearCoefficient: first e, second 2,
     * exponent 10 and linearCoefficient 3 give 10 - 2 - 3 = 5.
     */
    public static double logSubtract(double first, double second, double exponent, double linearCoefficient) {
        double logVal = Math.log(first);
        double powered = logVal * second;
        double withBase = exponent - powered;
        return withBase - linearCoefficient;
    }

    /**
     * Unknown values give the string "null", not "NOT_DEFINED".
     */
    public static String getEthnicityName(int value) {
        if (value == 1) return "CAUCASIAN";
        if (value == 2) return "AFRICAN_AMERICAN";
        if (value == 3) return "NORTH_EAST_ASIAN";
        if (value == 4) return "SOUTH_EAST_ASIAN";
        if (value == 5) return "OTHER";
        if (value == 6) return "NOT_DEFINED";

        return "null";
    }
}
