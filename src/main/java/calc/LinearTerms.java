/*
 * Adds a fixed offset to SplineMath.plusLog for callers that use this class name; no state is kept
 * between calls.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class LinearTerms {
    private LinearTerms() {}

    /** The log spread term a·ln(age) + b + offset of a z-score. */
    public static double sumTerms(double skew, double skewOffset, double ratio, double age, double a, double b, double offset) {
        // Example: age e², a 0.5, b 1 and offset −0.25 give 1 + 1 − 0.25 = 1.75; an age of zero or
        // below makes Math.log return −∞ or NaN.
        return calc.SplineMath.plusLog(age, a, b) + offset;
    }
}
