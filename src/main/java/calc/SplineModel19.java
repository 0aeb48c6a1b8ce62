/*
 * Keeps three spline values and answers each parameter call by building a new ResultCalculator and
 * calling one of its methods. The fields are read when a call runs, not when the object is made,
 * so they must be set before any computeParameter call; left unset, a double field is 0.0. Nothing
 * is cached between calls, and every method is void, so output is the only channel back to the
 * caller.
 */
package calc;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 19 of EquationDispatcher (ethnicity group: African-American): the spline values that the
 * dispatcher fetches once, and the parameters it hands to ResultCalculator, whose methods follow the
 * same order of parameters as the ConcentrationModel curves (A, B, C, ... by parameter code).
 * Each call sets ResultCalculator's median (logOffset), spread (gain) and skewness (baseline) offsets from the
 * splines before it computes.
 */
final class SplineModel19 {
    /**
     * Mutable package-private fields; a value written here takes effect on the next parameter
     * call.
     */
    double mSpline;
    double sSpline;
    double lSpline;

    /**
     * A fresh calculator per call keeps one parameter's computation from seeing values that an
     * earlier one changed on the calculator.
     */
    private ResultCalculator equations() {
        ResultCalculator equations = new ResultCalculator();
        equations.logOffset = mSpline;
        equations.gain = sSpline;
        equations.baseline = lSpline;
        return equations;
    }

    void computeParameter11(AgeAdjustedModel patient, Measurement output) {
        // Every method below follows the same steps: fresh calculator, one call and results in
        // output.
        equations().computeModelE(patient, output);
    }

    void computeParameter12(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelD(patient, output);
    }

    void computeParameter13(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelB(patient, output);
    }

    void computeParameter16(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelH(patient, output);
    }

    void computeParameter18(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelF(patient, output);
    }

    void computeParameter19(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelG(patient, output);
    }

    void computeParameter21(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelC(patient, output);
    }

    void computeParameter23(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelA(patient, output);
    }

    void computeParameter24(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelI(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        equations().computeModelJ(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        equations().computeStandard(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        equations().computeExtended(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        equations().computeReduced(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        equations().computeAdjusted(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        // Like the other methods, this passes patient and output straight through.
        equations().computePercentile(patient, output);
    }
}
