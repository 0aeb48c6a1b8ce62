/*
 * Stores three spline values and, for each parameter code it handles, builds a new DrugCurveModel
 * carrying them and calls the method for that code. The values are read at call time, so they must
 * be set before the first call; an unassigned double field is 0.0. Because no model instance
 * outlives a call, parameters cannot affect each other through shared model state, and every
 * result comes back through output.
 */
package calc;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 20 of EquationDispatcher (ethnicity group: North-East Asian): the spline values that the
 * dispatcher fetches once, and the parameters it hands to DrugCurveModel, whose methods follow the
 * same order of parameters as the ConcentrationModel curves (A, B, C, ... by parameter code).
 * Each call sets DrugCurveModel's median (medianOffset), spread (spreadOffset) and skewness (scaleOffset) offsets from the
 * splines before it computes.
 */
final class SplineModel20 {
    /**
     * Not final and package-visible; rewriting them changes the offsets of every call made after
     * the write.
     */
    double mSpline;
    double sSpline;
    double lSpline;

    /**
     * Builds a new model on each call rather than reusing one, so the copied offsets always
     * reflect the current field values.
     */
    private DrugCurveModel equations() {
        DrugCurveModel equations = new DrugCurveModel();
        equations.medianOffset = mSpline;
        equations.spreadOffset = sSpline;
        equations.scaleOffset = lSpline;
        return equations;
    }

    void computeParameter11(AgeAdjustedModel patient, Measurement output) {
        // Each parameter method builds its model through equations() and makes one void call on
        // it.
        equations().computeLogRangeByState(patient, output);
    }

    void computeParameter12(AgeAdjustedModel patient, Measurement output) {
        equations().computeReducedLogRange(patient, output);
    }

    void computeParameter13(AgeAdjustedModel patient, Measurement output) {
        equations().computeScaledRangeByAge(patient, output);
    }

    void computeParameter16(AgeAdjustedModel patient, Measurement output) {
        equations().computeLogRangeByActivity(patient, output);
    }

    void computeParameter18(AgeAdjustedModel patient, Measurement output) {
        equations().computeLogRangeByLookup(patient, output);
    }

    void computeParameter19(AgeAdjustedModel patient, Measurement output) {
        equations().computeScaledRangeByClipboard(patient, output);
    }

    void computeParameter21(AgeAdjustedModel patient, Measurement output) {
        equations().computeScaledRangeByHash(patient, output);
    }

    void computeParameter23(AgeAdjustedModel patient, Measurement output) {
        equations().computeLogRangeByFormulas(patient, output);
    }

    void computeParameter24(AgeAdjustedModel patient, Measurement output) {
        equations().computeLogRangeByRequest(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        equations().computeLogRangeByCurves(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        equations().computeBaseline(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        equations().computeVariant(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        equations().computeExtended(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        equations().computeAlternate(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        // Like the other methods, this gives patient and output to the model unchanged.
        equations().searchBestFit(patient, output);
    }
}
