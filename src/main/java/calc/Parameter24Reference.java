/*
 * Supplies one equation set with a fallback to another mode's equations for uncovered bands, and
 * with the plain a·ln(age) + b part of a z-score exponent. Both go through SplineMath.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class Parameter24Reference {
    private Parameter24Reference() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void computeParameter24(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Results come back through output; mode picks which equation set fills it.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** The log spread term a·ln(age) + b of a z-score (skew and ratio feed the caller's power). */
    public static double scoreExponent(double skew, double skewOffset, double ratio, double age, double a, double b) {
        // Only age, a and b enter the result. Example: age e², a 1.5 and b −0.2 give 3 − 0.2 =
        // 2.8.
        return calc.SplineMath.plusLog(age, a, b);
    }
}
