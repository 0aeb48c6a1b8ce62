/*
 * Sends uncovered bands to another mode's equations through SplineMath and forwards the eight
 * z-score inputs to EnumCodeMapper.logLinearCombination.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class FvcReference {
    /**
     * The private constructor keeps callers from creating instances.
     */
    private FvcReference() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void computeFvc(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** The log spread term a·ln(age) + b − offset of a z-score. */
    public static double offsetScoreExponent(double skew, double skewOffset, double ratio, double ageTerm, double age, double a, double b, double offset) {
        // The arguments pass through in the same order as DeviationTerms.combine, so both wrappers
        // return the same value for the same inputs.
        return calc.EnumCodeMapper.logLinearCombination(skew, skewOffset, ratio, ageTerm, age, a, b, offset);
    }
}
