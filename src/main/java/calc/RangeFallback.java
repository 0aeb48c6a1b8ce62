/*
 * Sends a band that this equation set leaves uncovered to another mode's equations through
 * SplineMath.fallback; the class has no state.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class RangeFallback {
    private RangeFallback() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillOutsideRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // The three arguments go on unchanged, and output carries any result back to the caller.
        calc.SplineMath.fallback(mode, patient, output);
    }
}
