/*
 * Eight void methods under different names all forward to calc.SplineMath.fallback with the same
 * three arguments, and six double methods all return SplineMath.plusLog(x, a, b); none adds
 * anything of its own. The names carry no behavior: dispatchUpdate has the same effect as
 * applyBoundary, and linear returns the same value as logScale for the same arguments.
 */
package curves;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class Curves {
    private Curves() {}

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void applyBoundary(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Same call as dispatch, dispatchFill and the other fallback forwarders below; only the
        // name differs, so equation sets may use any of them.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void applyCurve(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // applyCurve computes no curve itself; what output holds afterward is whatever fallback
        // writes for mode.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatch(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatchFill(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatchRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void dispatchUpdate(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillExtremeAges(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** Hands a band this equation set leaves out to the equations of [mode] for the same parameter. */
    public static void fillOutsideRange(int mode, app.metrics.AgeAdjustedModel patient, app.metrics.Measurement output) {
        // Also matches CurveTerms.fillOutsideRange and the fallbacks of HashCodes, so an equation
        // set gets the same result whichever of these classes it calls for a band.
        calc.SplineMath.fallback(mode, patient, output);
    }

    /** a·ln(x) + b. */
    public static double plusLogTerm(double x, double a, double b) {
        // No offset parameter here, unlike SpreadTerm.evaluate and CurveTerms.blend; a caller that
        // needs one adds it to the result.
        return calc.SplineMath.plusLog(x, a, b);
    }

    /** a·ln(x) + b. */
    public static double linear(double x, double a, double b) {
        // Returns exactly plusLogTerm's value for the same arguments.
        return calc.SplineMath.plusLog(x, a, b);
    }

    /** a·ln(x) + b. */
    public static double logLinear(double x, double a, double b) {
        return calc.SplineMath.plusLog(x, a, b);
    }

    /** a·ln(x) + b. */
    public static double logScale(double x, double a, double b) {
        return calc.SplineMath.plusLog(x, a, b);
    }

    /** a·ln(x) + b. */
    public static double logSum(double x, double a, double b) {
        return calc.SplineMath.plusLog(x, a, b);
    }

    /** a·ln(x) + b. */
    public static double curveValue(double x, double a, double b) {
        // Nothing checks x here; a zero or negative x reaches plusLog as it is.
        return calc.SplineMath.plusLog(x, a, b);
    }
}
