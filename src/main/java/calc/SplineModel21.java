/*
 * Carries three spline values and maps each parameter code it handles to one method of an
 * Estimator built for that call alone. The fields are read when the call runs, so they have to be
 * assigned before the first computeParameter call; left unassigned, a double field is 0.0. No
 * Estimator is shared between calls, and results return to the caller only through output, since
 * every method is void.
 */
package calc;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 21 of EquationDispatcher (ethnicity group: South-East Asian): the spline values that the
 * dispatcher fetches once, and the parameters it hands to Estimator, whose methods follow the
 * same order of parameters as the ConcentrationModel curves (A, B, C, ... by parameter code).
 * Each call sets Estimator's median (medianOffset), spread (scaleOffset) and skewness (powerOffset) offsets from the
 * splines before it computes.
 */
final class SplineModel21 {
    /**
     * Package-private and writable; the most recent values are the ones the next call uses.
     */
    double mSpline;
    double sSpline;
    double lSpline;

    /**
     * A new Estimator per call, so one call's values cannot leak into the next, and each call gets
     * the current spline values.
     */
    private Estimator equations() {
        Estimator equations = new Estimator();
        equations.medianOffset = mSpline;
        equations.scaleOffset = sSpline;
        equations.powerOffset = lSpline;
        return equations;
    }

    void computeParameter11(AgeAdjustedModel patient, Measurement output) {
        // Every method here has one shape: build the Estimator through equations(), make one call
        // and return nothing.
        equations().computeWithPercentTransform(patient, output);
    }

    void computeParameter12(AgeAdjustedModel patient, Measurement output) {
        equations().computeReducedWithAgeTerm(patient, output);
    }

    void computeParameter13(AgeAdjustedModel patient, Measurement output) {
        equations().computePercentWithAgeCurve(patient, output);
    }

    void computeParameter16(AgeAdjustedModel patient, Measurement output) {
        equations().computeWithExternalFallback(patient, output);
    }

    void computeParameter18(AgeAdjustedModel patient, Measurement output) {
        equations().computeWithLookup(patient, output);
    }

    void computeParameter19(AgeAdjustedModel patient, Measurement output) {
        equations().computePercentWithSpreadTerm(patient, output);
    }

    void computeParameter21(AgeAdjustedModel patient, Measurement output) {
        equations().computePercentWithPercentCurves(patient, output);
    }

    void computeParameter23(AgeAdjustedModel patient, Measurement output) {
        equations().computeWithFormulas(patient, output);
    }

    void computeParameter24(AgeAdjustedModel patient, Measurement output) {
        equations().computeWithBoundaryValues(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        equations().computeWithCurves(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        equations().applyModel(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        equations().applyModelLimits(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        equations().applyModelScores(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        equations().applyModelPercentiles(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        // Like the other methods, the patient and output objects go through unchanged.
        equations().estimateAge(patient, output);
    }
}
