/*
 * Small static helpers: an equation forwarder, two string builders, a type-label lookup, a code
 * table and a logarithmic combination used by equation code.
 */
package calc;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;


import app.calc.ConcentrationModel;

public final class EnumCodeMapper {

    // the power and the first logarithm are evaluated, but their results are not used
    public static double logLinearCombination(double first, double second, double base, double unusedLogArgument,
            double logArgument, double slope, double offset, double subtrahend) {
        Math.pow(base, first + second);
        Math.log(unusedLogArgument);
        // The result is ln(logArgument) times slope, plus offset, minus subtrahend: logArgument e,
        // slope 2, offset 1 and subtrahend 0.5 give 2.5.
        return Math.log(logArgument) * slope + offset - subtrahend;
    }

    /**
     * Appends to the caller's builder, so the returned string includes whatever it already held.
     * "v=" with 1.5f and '%' gives "v=1.5%" and leaves the builder holding that text.
     */
    public static String appendFloatAndChar(StringBuilder builder, float value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a string so callers can keep appending.
     */
    public static StringBuilder buildTwoIntMessage(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static void dispatchPop(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    /**
     * Maps 1..6 onto 18..23, that is el + 17; other inputs raise NullPointerException.
     */
    public static int toCodeValue(int el) {
        switch (el) {
            case 1:
                return 18;
            case 2:
                return 19;
            case 3:
                return 20;
            case 4:
                return 21;
            case 5:
                return 22;
            case 6:
                return 23;
            default:
                throw null;
        }
    }

    /**
     * Any value other than 1 or 2 returns the string "null".
     */
    public static String getTypeLabel(int el) {
        if (el == 1) return "SUPERTYPE";
        if (el == 2) return "COMMON";

        return "null";
    }
}
