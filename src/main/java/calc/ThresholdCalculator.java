/*
 * Sends seven parameter computations through one shared age switch into
 * EquationDispatcher.applyEquation, passing the same patient and output on. The class keeps no
 * state, so each parameter's result is whatever the chosen mode writes into output.
 */
package calc;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * Equation mode 4 of EquationDispatcher for the parameter codes from 25 up, which the dispatcher
 * hands over whole. Like mode 4's own cases, it uses the children's set (mode 5) under 18, the
 * adults' set (mode 2) from 18 up to 70 and the mode 1 curves from 70 to 99; other ages write
 * nothing.
 */
final class ThresholdCalculator {

    /**
     * The three bands are half-open and never overlap, so at most one applyEquation call runs;
     * only the top edge 99 is inclusive. Example: 17.9 goes to mode 5, 18.0 to mode 2, 70.0 and
     * 99.0 to mode 1, while 99.5, a negative age or NaN match no band.
     */
    private void byAgeBand(AgeAdjustedModel patient, Measurement output) {
        double age = patient.ageYears;
        if (age >= 0.0 && age < 18.0) {
            EquationDispatcher.applyEquation(5, patient, output);
        }
        if (age >= 18.0 && age < 70.0) {
            EquationDispatcher.applyEquation(2, patient, output);
        }
        if (age >= 70.0 && age <= 99.0) {
            EquationDispatcher.applyEquation(1, patient, output);
        }
    }

    void computeParameter25(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter26(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter27(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter35(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter36(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter37(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }

    void computeParameter38(AgeAdjustedModel patient, Measurement output) {
        byAgeBand(patient, output);
    }
}
