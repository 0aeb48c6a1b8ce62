/*
 * Sends uncovered bands of this ratio to another mode's equations through SplineMath, and computes
 * the ratio's lower limit of normal directly.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class Fev1FvcReference {
    /**
     * The private constructor keeps callers from creating instances.
     */
    private Fev1FvcReference() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void computeFev1FvcRatio(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** The lower limit of normal base^(logSpread/L + ln M), L = skew + skewOffset. */
    public static double lowerLimitOfNormal(double skew, double skewOffset, double logSpread, double logMedian, double base) {
        // With skew 2, skewOffset 0, logSpread 2, logMedian 0 and base 10, the exponent is 1, so
        // the result is 10.
        return Math.pow(base, logSpread / (skew + skewOffset) + logMedian);
    }
}
