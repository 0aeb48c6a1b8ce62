/*
 * Holds the static formulas that every helper class above routes through: log-linear terms in age,
 * powers of a base, the log part of the lower limit and the hand-off of uncovered bands to
 * EquationDispatcher. A caller feeds the result of logSpread, together with L and the log median,
 * into the power step to get the lower limit itself. None of the methods keeps state.
 */
package calc;

/**
 * The arithmetic that the reference equations share. The equations are written in the LMS form:
 * a median M = base^(terms), a spread S = base^(terms) and a skewness L. The lower limit of
 * normal is M·(1 − 1.645·L·S)^(1/L); its logarithmic part comes from {@link #logSpread} and the
 * power from {@link Fev1FvcReference#lowerLimitOfNormal}.
 */
public final class SplineMath {
    private SplineMath() {}

    /** ln(one − scale·base^(term + offset)): the log part of the lower limit, scale being 1.645·L. */
    public static double logSpread(double term, double offset, double base, double scale, double one) {
        // Example: scale 1.645, base e and term + offset = ln 0.1 give ln(1 − 0.1645) ≈ −0.180.
        // When scale·base^(term + offset) equals one, Math.log returns −∞; above one it returns
        // NaN.
        return Math.log(one - scale * Math.pow(base, term + offset));
    }

    /** The slope in natural logs of a power law written in logarithms of [base]: slope·factor/ln(base). */
    public static double logSlope(double base, double factor, double slope) {
        // Example: base 10, factor 1 and slope 2 give 2/2.303 ≈ 0.869; a base of 1 makes ln(base)
        // zero and the result infinite or NaN.
        return slope * factor / Math.log(base);
    }

    /** factor·base^(term + offset), e.g. a ratio median in percent. */
    public static double powerTimes(double term, double offset, double base, double factor) {
        // Example: factor 100, base e and term + offset = ln 0.8 give 80.
        return factor * Math.pow(base, term + offset);
    }

    /** The reading over base^(term + offset), divided by [divisor] (a percentage median). */
    public static double readingRatio(double term, double offset, double base, double divisor, double reading) {
        // The parameter list puts divisor before reading, but the call passes reading before
        // divisor, as powerNormalizedRatio expects.
        return StateLabelMapper.powerNormalizedRatio(term, offset, base, reading, divisor);
    }

    /** a·ln(x) + b. */
    public static double plusLog(double x, double a, double b) {
        // Example: x = e, a = 2 and b = 1 give 3; x ≤ 0 gives −∞ or NaN.
        return a * Math.log(x) + b;
    }

    /** b − a·ln(x). */
    public static double minusLog(double x, double a, double b) {
        return b - a * Math.log(x);
    }

    /** Dispatches a fallback band to the equations of [mode] for the measurement's own parameter. */
    public static void fallback(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Every fallback helper in this package ends here, so a change to this dispatch affects
        // all of them.
        EquationDispatcher.applyEquation(mode, patient, output);
    }
}
