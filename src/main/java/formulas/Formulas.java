/*
 * Two groups of static helpers, with identical bodies inside each group: the six fallback names
 * pass mode, patient and output unchanged to calc.SplineMath.fallback, and the four exponent names
 * return calc.SplineMath.plusLog(age, a, b) plus offset. Which name an equation set calls makes no
 * difference to the result.
 */
package formulas;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class Formulas {
    /**
     * The private constructor leaves only static use.
     */
    private Formulas() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void apply(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Nothing is returned, so any result of the fallback reaches the caller through the same
        // patient and output objects that were passed in.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void applyBoundary(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatchFormula(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatchRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillExtremeAges(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillOutsideRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** The log spread term a·ln(age) + b + offset of a z-score. */
    public static double scoreExponentWithOffset(double skew, double skewOffset, double ratio, double age, double a, double b, double offset) {
        // Only age, a, b and offset enter the result; skew, skewOffset and ratio are accepted but
        // not read, so any values for them give the same number. The offset is added after plusLog
        // returns, which shifts the whole term.
        return calc.SplineMath.plusLog(age, a, b) + offset;
    }

    /** The log spread term a·ln(age) + b + offset of a z-score. */
    public static double scaleExponent(double skew, double skewOffset, double ratio, double age, double a, double b, double offset) {
        // Same body as scoreExponentWithOffset, so equal arguments give equal results.
        return calc.SplineMath.plusLog(age, a, b) + offset;
    }

    /** The log spread term a·ln(age) + b + offset of a z-score. */
    public static double exponentTerm(double skew, double skewOffset, double ratio, double age, double a, double b, double offset) {
        return calc.SplineMath.plusLog(age, a, b) + offset;
    }

    /** The log spread term a·ln(age) + b + offset of a z-score. */
    public static double linearBlend(double skew, double skewOffset, double ratio, double age, double a, double b, double offset) {
        return calc.SplineMath.plusLog(age, a, b) + offset;
    }
}
