/*
 * All three lookups are static and ignore their arguments, so nothing is read from patient or
 * output and nothing is written; the private constructor prevents instances.
 */
package correction;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

/**
 * The age splines (Mspline, Sspline, Lspline) of the spline equation modes 18 to 22 of
 * calc.EquationDispatcher: terms looked up by age in the published tables of those equations.
 * The tables are data that the program does not ship, so every spline term is 0 and the
 * equations run on their log-linear height and age terms alone (README: spirometry).
 */
public final class SplineTable {
    private SplineTable() {}

    /** The median's age spline for the patient and parameter. */
    public static double mSpline(AgeAdjustedModel patient, Measurement output) {
        // Returns 0.0 for every patient and parameter; sSpline and lSpline below do the same.
        return 0.0;
    }

    /** The spread's age spline for the patient and parameter. */
    public static double sSpline(AgeAdjustedModel patient, Measurement output) {
        return 0.0;
    }

    /** The skewness's age spline for the patient and parameter. */
    public static double lSpline(AgeAdjustedModel patient, Measurement output) {
        return 0.0;
    }
}
