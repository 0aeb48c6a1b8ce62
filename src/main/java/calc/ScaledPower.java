/*
 * Exposes StateLabelMapper.powerNormalizedRatio under this class name, so that equation sets can
 * take a reading's ratio to its median over a divisor.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class ScaledPower {
    private ScaledPower() {}

    /** The reading over the median base^(term + offset), over [divisor]. */
    public static double compute(double term, double offset, double base, double reading, double divisor) {
        // The arguments are forwarded unchanged in the order term, offset, base, reading and
        // divisor.
        return calc.StateLabelMapper.powerNormalizedRatio(term, offset, base, reading, divisor);
    }
}
