/*
 * Holds one equation set's fallback to another mode for uncovered bands and its ratio of reading
 * to median over a divisor. Both are static pass-throughs.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class RatioScoreFormula {
    private RatioScoreFormula() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillOutsideRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Void; the equations of the chosen mode write the band's values into output.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** The reading over the median base^(term + offset), over [divisor]. */
    public static double logitRatio(double term, double offset, double base, double reading, double divisor) {
        // Keeps powerNormalizedRatio's argument order of reading then divisor, which is the
        // reverse of SplineMath.readingRatio's parameter list.
        return calc.StateLabelMapper.powerNormalizedRatio(term, offset, base, reading, divisor);
    }
}
