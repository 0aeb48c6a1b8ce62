/*
 * Exposes SplineMath.minusLog under this class name for equation sets written in the b − a·ln(x)
 * form.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class LogTerm {
    private LogTerm() {}

    /** b − a·ln(x). */
    public static double evaluate(double x, double a, double b) {
        // Example: x = e², a = 0.5 and b = 4 give 4 − 1 = 3.
        return calc.SplineMath.minusLog(x, a, b);
    }
}
