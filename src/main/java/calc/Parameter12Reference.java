/*
 * Pairs the hand-off of an uncovered band to another equation mode with a log-linear term that
 * subtracts a group offset. Both delegate to SplineMath and keep no state.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class Parameter12Reference {
    private Parameter12Reference() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void computeParameter12(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Mode, patient and output go on unchanged; any result lands in output.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** a·ln(x) + b − offset (a group's offset off the reference curve). */
    public static double plusLogTermWithOffset(double x, double a, double b, double offset) {
        // Subtracts the offset, unlike LogAgeFormula.logTerm, which adds it. Example: x = e, a =
        // 2, b = 3 and offset = 1 give 2 + 3 − 1 = 4.
        return calc.SplineMath.plusLog(x, a, b) - offset;
    }
}
