/*
 * Computes a lower limit of normal from skew, spread and median terms, and exposes it under two
 * names that run the same formula.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class DatePickedHandler {
    private DatePickedHandler() {}

    /** The lower limit of normal base^(logSpread/L + ln M), L = skew + skewOffset. */
    public static double lowerLimit(double skew, double skewOffset, double logSpread, double logMedian, double base) {
        // With skew 1, skewOffset 1, logSpread 2, logMedian 0 and base 10, the exponent is 2/2 + 0
        // = 1, so the result is 10. A zero skew sum makes the quotient infinite or NaN, and the
        // result follows.
        return Math.pow(base, logSpread / (skew + skewOffset) + logMedian);
    }

    /** The lower limit of normal base^(logSpread/L + ln M), L = skew + skewOffset. */
    public static double computeRatio(double skew, double skewOffset, double logSpread, double logMedian, double base) {
        return Math.pow(base, logSpread / (skew + skewOffset) + logMedian);
    }
}
