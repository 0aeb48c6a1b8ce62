/*
 * Forwards its four arguments in order to calc.BrightnessMapper.powerRatio and returns that result
 * unchanged; the private constructor keeps the class from being instantiated.
 */
package calc;

/**
 * Reference-equation helpers that the spirometry equation sets call under this name (see
 * calc.SplineMath). Fallbacks hand a band to the equation set of the given mode for the same
 * parameter; mode 1 is the ConcentrationModel curves.
 */
public final class ValueTransform {
    private ValueTransform() {}

    /** The reading over the median base^(term + offset). */
    public static double apply(double term, double offset, double base, double reading) {
        return calc.BrightnessMapper.powerRatio(term, offset, base, reading);
    }
}
