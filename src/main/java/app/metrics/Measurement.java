/*
 * Holds a reading plus a maximum and minimum for one parameter code of a patient; the constructor
 * maps the ethnicity to a code and hands itself to EquationDispatcher.
 */
package app.metrics;

import calc.EnumCodeMapper;
import calc.EquationDispatcher;

public final class Measurement {
    public final AgeAdjustedModel patient;
    public final int parameterCode;
    public float reading = 0.0f;
    public double maximum;
    public double minimum;

    public Measurement(AgeAdjustedModel patient, int parameterCode) {
        this.parameterCode = parameterCode;
        java.util.Objects.requireNonNull(patient, "patient");
        this.patient = patient;
        int enumeratedValue = EnumCodeMapper.toCodeValue(patient.ethnicity);
        // Code 23 is passed on as 18.
        if (enumeratedValue == 23) {
            enumeratedValue = 18;
        }
        // Any exception is swallowed, leaving the fields at 0.
        try {
            EquationDispatcher.applyEquation(enumeratedValue, patient, this);
        } catch (Exception e) {
        }
    }
}
