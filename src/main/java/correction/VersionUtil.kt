/*
 * Everything rests on factor: adjust multiplies measurement.maximum by it unless parameterCode is
 * 4, and baseTerm divides a reading by it, so for the same patient baseTerm undoes adjust. The
 * instance methods u, v and applyCorrection and the static applyAdjustment only forward to these
 * two, and nothing here writes to the measurement.
 */
package correction

import app.metrics.AgeAdjustedModel
import app.metrics.Measurement

/**
 * The ethnic correction of the spirometry predicted values. The direct equation sets (mode 1 to 5
 * of calc.EquationDispatcher and the ConcentrationModel curves) were fitted on white subjects; a
 * patient of another group gets the predicted value scaled by the usual factor of those equations:
 * 0.88 for African-American (ethnicity code 2) and 0.94 for Asian (code 4); every other code keeps
 * the value, and so does the FEV1/FVC ratio in percent (parameter code 4, native code 10 of
 * calc.BrightnessMapper.toNativeCode), which the factor does not change. The callers store the raw
 * value in Measurement.maximum first and write the result back. One class serves the imports under
 * several names (version, adjustment, app.correction).
 */
class VersionUtil {

    /** The corrected maximum of [measurement] for [patient] (ConcentrationModel's u). */
    fun u(patient: AgeAdjustedModel, measurement: Measurement): Double = adjust(patient, measurement)

    /** The measured [reading] brought back to the scale of the uncorrected equations (ConcentrationModel's v). */
    fun v(reading: Float, patient: AgeAdjustedModel): Double = baseTerm(reading.toDouble(), patient)

    /** Same as [adjust], for EstimateCalculator, which holds an instance. */
    fun applyCorrection(patient: AgeAdjustedModel, measurement: Measurement): Double = adjust(patient, measurement)

    companion object {

        /** The factor that scales a predicted value for the patient's ethnicity code. */
        @JvmStatic
        fun factor(ethnicity: Int): Double = when (ethnicity) {
            2 -> 0.88
            // Any code not listed, 0 and negative ones included, gets 1.0, so adjust and baseTerm
            // return their input unchanged; factor is never 0, so baseTerm never divides by zero.
            4 -> 0.94
            else -> 1.0
        }

        /** The parameter code of the FEV1/FVC ratio, a percentage that no ethnic factor changes. */
        private const val RATIO_CODE = 4

        // The ratio check looks only at parameterCode, so code 4 returns maximum unchanged
        // whatever the ethnicity. Example: maximum 4.0 with ethnicity 2 gives 4.0 × 0.88 = 3.52,
        // with ethnicity 4 gives 3.76, and baseTerm(3.52) for ethnicity 2 gives 4.0 back.
        @JvmStatic
        fun adjust(patient: AgeAdjustedModel, measurement: Measurement): Double =
            if (measurement.parameterCode == RATIO_CODE) measurement.maximum else measurement.maximum * factor(patient.ethnicity)

        @JvmStatic
        fun applyAdjustment(patient: AgeAdjustedModel, measurement: Measurement): Double = adjust(patient, measurement)

        /** A measured value divided by the factor, as the uncorrected equations would have predicted it. */
        @JvmStatic
        fun baseTerm(reading: Double, patient: AgeAdjustedModel): Double = reading / factor(patient.ethnicity)
    }
}
