/*
 * Holds three spline values and turns each parameter call into a single call on a newly built
 * ParameterEstimator. The fields are not final and are read at the moment of each call, so they
 * must be filled before the first computeParameter call; a double field that is never assigned
 * reads as 0.0. No estimator is kept between calls, so one parameter's work cannot leave state
 * behind for the next. Every method is void, so results reach the caller through output.
 */
package calc;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 18 of EquationDispatcher (ethnicity group: Caucasian): the spline values that the
 * dispatcher fetches once, and the parameters it hands to ParameterEstimator, whose methods follow the
 * same order of parameters as the ConcentrationModel curves (A, B, C, ... by parameter code).
 * Each call sets ParameterEstimator's median (intercept), spread (shift) and skewness (scale) offsets from the
 * splines before it computes.
 */
final class SplineModel18 {
    /**
     * Package-private and mutable: any class in calc can overwrite these between calls, and the
     * next call picks up the new values.
     */
    double mSpline;
    double sSpline;
    double lSpline;

    /**
     * Builds a new estimator on every call instead of caching one, so its three offsets always
     * match the fields at call time.
     */
    private ParameterEstimator equations() {
        ParameterEstimator equations = new ParameterEstimator();
        equations.intercept = mSpline;
        equations.shift = sSpline;
        equations.scale = lSpline;
        return equations;
    }

    void computeParameter12(AgeAdjustedModel patient, Measurement output) {
        // Each parameter method has this shape: one fresh estimator, one call on it and no return
        // value. Only the estimator method differs by parameter code.
        equations().computeScaledOutput(patient, output);
    }

    void computeParameter13(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeTwo(patient, output);
    }

    void computeParameter15(AgeAdjustedModel patient, Measurement output) {
        equations().zeroOutput(patient, output);
    }

    void computeParameter16(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeSix(patient, output);
    }

    void computeParameter18(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeFour(patient, output);
    }

    void computeParameter19(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeFive(patient, output);
    }

    void computeParameter20(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeEleven(patient, output);
    }

    void computeParameter21(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeThree(patient, output);
    }

    void computeParameter22(AgeAdjustedModel patient, Measurement output) {
        equations().fillFixedLevel(patient, output);
    }

    void computeParameter23(AgeAdjustedModel patient, Measurement output) {
        equations().computeCombined(patient, output);
    }

    void computeParameter24(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeEight(patient, output);
    }

    void computeParameter25(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeSeven(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        equations().computeRegimeThirteen(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeOne(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeNine(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeTen(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        equations().applyRegimeTwelve(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        // Like the others, this routes the spline offsets into the estimator before it runs.
        equations().estimateByLogSearch(patient, output);
    }
}
