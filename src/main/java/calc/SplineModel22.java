/*
 * Holds three spline values and sends most parameter codes to a RateCurveCalculator built for that
 * call alone, with the splines copied in first. Parameters 27 and 35 skip that calculator and
 * build a ConcentrationModel with argument 1 instead, so the spline values have no bearing on
 * those two. The fields must be set before the first call that goes through the calculator; an
 * unassigned double field reads as 0.0. All methods are void and report through output.
 */
package calc;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 22 of EquationDispatcher (ethnicity group: other or mixed): the spline values that the
 * dispatcher fetches once, and the parameters it hands to RateCurveCalculator, whose methods follow the
 * order of the other sets (FVC, ratio, FEV1 and 95 % equations line up); parameters 27 and 35 go
 * to ConcentrationModel's curves B and V, as the other sets hand them on.
 * Each call sets RateCurveCalculator's median (offsetB), spread (offsetC) and skewness (baseValue) offsets from the
 * splines before it computes.
 */
final class SplineModel22 {
    /**
     * Mutable and package-visible; the values read are the latest ones written before the call.
     */
    double mSpline;
    double sSpline;
    double lSpline;

    /**
     * Builds a fresh calculator for each call, so nothing from one parameter carries into the
     * next.
     */
    private RateCurveCalculator equations() {
        RateCurveCalculator equations = new RateCurveCalculator();
        equations.offsetB = mSpline;
        equations.offsetC = sSpline;
        equations.baseValue = lSpline;
        return equations;
    }

    void computeParameter11(AgeAdjustedModel patient, Measurement output) {
        // The calculator-backed methods each make one void call on a new calculator.
        equations().calculateRateE(patient, output);
    }

    void computeParameter12(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateD(patient, output);
    }

    void computeParameter13(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateB(patient, output);
    }

    void computeParameter16(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateI(patient, output);
    }

    void computeParameter18(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateG(patient, output);
    }

    void computeParameter19(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateH(patient, output);
    }

    void computeParameter21(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateC(patient, output);
    }

    void computeParameter23(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateA(patient, output);
    }

    void computeParameter24(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateJ(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        equations().calculateRateF(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        // Does not call equations(), so mSpline, sSpline and lSpline do not reach this
        // computation; a new ConcentrationModel is made on each call.
        new ConcentrationModel(1).computeCurveB(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        // Like parameter 27, this bypasses the spline offsets and uses a new
        // ConcentrationModel(1).
        new ConcentrationModel(1).computeCurveV(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        // Back to the calculator: the spline offsets apply again from here on.
        equations().runRangeA(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        equations().runRangeB(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        // Like the other calculator methods, the patient and output objects are passed through
        // unchanged.
        equations().findBestMatch(patient, output);
    }
}
