/*
 * Fills the maximum and minimum fields of a Measurement from an AgeAdjustedModel's gender, body
 * weight, age and reading, using fixed coefficient sets and three offsets held on the instance.
 * Each public method maps the gender to an ordinal, keeps separate coefficients for ordinal 0 and
 * ordinal 1, and computes nothing for any other ordinal. The range methods split age into three
 * bands: below 3 and from 96 to 99 go to a boundary routine chosen per method, while the band from
 * 3 up to 96 sets maximum first and then derives minimum from the log of that maximum.
 * searchBestFit instead scans candidate values for the best match to a curve built from the
 * reading. Four methods only hand the work to a fresh ConcentrationModel.
 */
package calc;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import app.calc.ConcentrationModel;

import curves.Curves;
import curves.HashCodes;
import common.Buffer;
import formulas.Formulas;
import lookup.Lookup;
import util.HashUtils;

/**
 * Each method writes its results into the Measurement it is given and returns nothing. The
 * instance itself is only read during a call, so for the same inputs, results change only when an
 * offset field changes between calls.
 */
public final class DrugCurveModel {

    public final Buffer buffer = new Buffer();

    /**
     * Added to the curve value before exponentiation in the log-range methods, so it scales the
     * maximum by a factor: at the default 0.0 the maximum is 2.7183 raised to the curve value, and
     * at 0.1 it grows by 2.7183^0.1, about 1.105. The scaled-range methods pass it to
     * SplineMath.powerTimes instead.
     */
    public double medianOffset;

    /**
     * Passed to SplineMath.logSpread together with the spread in every range method that computes
     * a minimum for the band from 3 to 96.
     */
    public double spreadOffset;

    /**
     * Added to a per-gender constant, or to an age-dependent term in the scaled methods, and
     * multiplied by 1.645 to form the spread. With scaleOffset 0.0 and constant 0.8236 the spread
     * is 1.354822. It is also passed to expOfRatio, and computeReducedLogRange divides by the same
     * sum, so a value equal to minus the constant makes that divisor zero.
     */
    public double scaleOffset;

    /**
     * Sets measurement.maximum to the candidate from 25 to 100, stepped by 0.1, whose natural log
     * lies closest to a curve value derived from body weight and the reading. Only ordinal 0 or 1
     * with age in [25, 96) triggers the scan; otherwise maximum keeps whatever it held and minimum
     * is never touched. The constants match the maximum curve of computeLogRangeByLookup for the
     * same ordinal: 2.1211, 9.6987, 0.0149 and 0.027 for ordinal 1, and 2.2196, 10.342, 0.0351 and
     * 0.0574 for ordinal 0.
     */
    public final void searchBestFit(AgeAdjustedModel model, Measurement measurement) {
        // Only ordinals 0 and 1 lead to a scan; any other value falls through both branches.
        int genderIndex = HashUtils.ordinal(model.gender);
        // Shared by both gender branches and starting at 25.0. Because it advances by repeated
        // addition of 0.1, floating-point drift decides whether the last value tried is exactly
        // 100.0 or just under it, giving about 751 candidates.
        double candidate = 25.0d;
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            // Age only gates the scan; inside the loop the error depends on weight, the reading
            // and the candidate, never on age.
            if (genderIndex == 1 && age >= 25.0d && age < 96.0d) {
                double best = 0.0d;
                // Any error below 1,000,000 replaces this starting value. If every error is NaN or
                // at least that large, best stays 0.0 and maximum is set to 0.0, because
                // comparisons with NaN are false.
                double bestError = 1000000.0d;
                // Scans 25..100 in steps of 0.1 for the value whose log lies closest to the fitted curve
                for (; candidate <= 100.0d; candidate += 0.1d) {
                    // The value depends only on weight and the reading, not on the candidate, so
                    // it is the same on every pass; only the polynomial term changes. A reading of
                    // 0 gives Math.log a result of -Infinity, and a negative reading gives NaN,
                    // before the value reaches logSubtractSum.
                    double fitted = MediaBundleAdapter.logSubtractSum(weight, 2.1211d,
                            0.0149d + (Math.log(measurement.reading) + 9.6987d));
                    // fraction runs from 0.25 to about 1.0 and feeds 3.88024f^5 − 9.86298f^4 +
                    // 10.27228f^3 − 6.48449f^2 + 1.6029f + 0.0552, which is divided by −0.027 and
                    // subtracted from fitted. At candidate 50, f = 0.5 gives 0.024384, which is
                    // about −0.90311 after the division. The error is then |ln 50 − (fitted +
                    // 0.90311)|, with ln 50 = 3.91202.
                    double fraction = candidate / 100.0d;
                    double error = Math.abs(Math.log(candidate) - (fitted - (3.88024d * fraction * fraction * fraction
                            * fraction * fraction + (10.27228d * fraction * fraction * fraction
                            + (1.6029d * fraction + 0.0552d - 6.48449d * fraction * fraction)
                            - 9.86298d * fraction * fraction * fraction * fraction)) / -0.027d));
                    // The strict comparison keeps the first, and therefore smallest, candidate
                    // among equal errors.
                    if (error < bestError) {
                        best = candidate;
                        bestError = error;
                    }
                }
                // Written once, after the whole range has been scanned, so a caller never sees a
                // partial best.
                measurement.maximum = best;
            }
        } else if (age >= 25.0d && age < 96.0d) {
            double best = 0.0d;
            double bestError = 1000000.0d;
            // Scans 25..100 in steps of 0.1 for the value whose log lies closest to the fitted curve
            for (; candidate <= 100.0d; candidate += 0.1d) {
                // Ordinal 0 adds 10.342 and 0.0351 to the log reading and pairs weight with
                // 2.2196; as in ordinal 1, the result does not change between passes.
                double fitted = MediaBundleAdapter.logSubtractSum(weight, 2.2196d,
                        Math.log(measurement.reading) + 10.342d + 0.0351d);
                // For ordinal 0 the polynomial is 0.8873f^5 − 0.1215f^4 − 2.1007f^3 + 1.4743f^2 −
                // 1.0579f + 0.3901, divided by 0.0574. At f = 0.5 it is −0.012729, which is about
                // −0.22176 after the division. The error is then |3.91202 − (fitted + 0.22176)|.
                double fraction = candidate / 100.0d;
                double error = Math.abs(Math.log(candidate) - (fitted - (0.8873d * fraction * fraction * fraction
                        * fraction * fraction + (1.4743d * fraction * fraction + (0.3901d - 1.0579d * fraction)
                        - 2.1007d * fraction * fraction * fraction
                        - 0.1215d * fraction * fraction * fraction * fraction)) / 0.0574d));
                if (error < bestError) {
                    best = candidate;
                    bestError = error;
                }
            }
            measurement.maximum = best;
        }
        // getClass() throws NullPointerException for a null measurement, including on paths that
        // never read it, such as an ordinal other than 0 or 1 or an age outside [25, 96).
        measurement.getClass();
    }

    /**
     * Builds a new ConcentrationModel with argument 1 on every call and lets its computeCurveB
     * fill the measurement. Ordinals 0 and 1 make the identical call with the same arguments, so
     * the gender here only decides whether anything is computed at all.
     */
    public final void computeBaseline(AgeAdjustedModel model, Measurement measurement) {
        ConcentrationModel concentration = new ConcentrationModel(1);
        int genderIndex = HashUtils.ordinal(model.gender);
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                concentration.computeCurveB(model, measurement);
            }
        } else {
            concentration.computeCurveB(model, measurement);
        }
        // As in searchBestFit, a null measurement fails here even when no curve method ran.
        measurement.getClass();
    }

    /**
     * Log-range template shared with computeLogRangeByState, ByActivity, ByRequest and ByCurves,
     * which compute maximum and minimum with the same constants and differ only in the routine for
     * the outer bands, here Formulas.applyBoundary. The three age tests are separate if
     * statements, but their bands do not overlap, so at most one runs. An age below 0 or above 99,
     * or a NaN age, matches none and leaves the measurement unchanged.
     */
    public final void computeLogRangeByFormulas(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                // The outer bands 0..3 and 96..99 use a separate routine
                if (age >= 0.0d && age < 3.0d) {
                    // The routine receives the constant 1 with the same model and measurement;
                    // whatever it writes stands, since the middle band cannot also run for this
                    // age.
                    Formulas.applyBoundary(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    // With the curve value and medianOffset both 0 this is 1.0; with an exponent
                    // of 2 it is 2.7183², about 7.38915.
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset);
                    // Math.log is the natural log while the base is 2.7183, so logMaximum equals
                    // the exponent times ln 2.7183, about 1.0000067 times it, rather than the
                    // exponent exactly. For an exponent of 2, that gives about 2.0000134.
                    double logMaximum = Math.log(measurement.maximum);
                    // At scaleOffset 0 this is 0.8236 × 1.645 = 1.354822; at 0.1 it is 0.9236 ×
                    // 1.645 = 1.519322.
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    // A second age curve with its own constants (0.1017, −2.3549, 0.1809) feeds
                    // logSpread together with spreadOffset, the base 2.7183, the spread and 1.0.
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    // minimum is built from logMaximum, so any change to the maximum formula also
                    // moves the minimum; the same 0.8236 must stay in step with the spread above.
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.8236d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                // The upper band includes 99 while the middle band excludes 96, so an age of
                // exactly 96.0 lands here and an age of 99.5 lands nowhere.
                if (age >= 96.0d && age <= 99.0d) {
                    Formulas.applyBoundary(1, model, measurement);
                }
            }
        } else {
            // Ordinal 0 uses its own set: 0.0865, 2.4135, −11.2281 and 0.0405 for the maximum
            // curve, and 0.9481 where ordinal 1 uses 0.8236.
            if (age >= 0.0d && age < 3.0d) {
                Formulas.applyBoundary(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                // At scaleOffset 0 this is 0.9481 × 1.645 = 1.5596245.
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                // Ordinal 0's spread curve uses 0.0718, −2.2963 and 0.46.
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.9481d, exponent, logMaximum,
                        2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                Formulas.applyBoundary(1, model, measurement);
            }
        }
        // Throws NullPointerException here for a null measurement when no band or ordinal matched.
        measurement.getClass();
    }

    /**
     * Scaled-range template shared with computeScaledRangeByHash and
     * computeScaledRangeByClipboard. Maximum comes from SplineMath.powerTimes, given a curve
     * value, medianOffset, base 2.7183 and 100.0, rather than from Math.pow. The spread is built
     * from an age-dependent term instead of a fixed constant. Here, AgeParser.applyBoundary
     * handles ages below 3 and from 96 to 99.
     */
    public final void computeScaledRangeByAge(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    AgeParser.applyBoundary(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    // The sign of maximum is decided inside powerTimes, not here. If it is zero or
                    // negative, Math.log below yields −Infinity or NaN, and that value is passed
                    // on to expOfRatio.
                    measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0544d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d), 0.00882d), this.medianOffset,
                            2.7183d, 100.0d);
                    double logMaximum = Math.log(measurement.maximum);
                    // logSubtractSum(age, 1.197, 7.032) stands where the log-range methods use a
                    // fixed constant, so the spread changes with age even when the offsets are
                    // fixed.
                    double spread = (MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d) + this.scaleOffset)
                            * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.185d, -3.2395d, 0.16403d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    // expOfRatio receives the age term first and scaleOffset second. The age term
                    // is the same expression used for the spread, so both occurrences must change
                    // together.
                    measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d),
                            this.scaleOffset, exponent, logMaximum, 2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = SplineMath.readingRatio(HashCodes.curveAt(age, 0.0544d,
                                MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d), 0.00882d),
                                this.medianOffset, 2.7183d, 100.0d, reading);
                        Math.pow(2.7183d, DeviationTerms.combine(this.scaleOffset, 1.154d, ratio, age, age, 0.185d,
                                -3.2395d, 0.16403d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    AgeParser.applyBoundary(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                AgeParser.applyBoundary(1, model, measurement);
            }
            // Ordinal 0 uses 0.0366, 0.1595, 0.7403 and 0.0055 for the maximum curve.
            if (age >= 3.0d && age < 96.0d) {
                measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0366d,
                        MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d), 0.0055d), this.medianOffset,
                        2.7183d, 100.0d);
                double logMaximum = Math.log(measurement.maximum);
                // Ordinal 0's age term for the spread uses 0.6774 and 4.7101, and the same term
                // goes to expOfRatio below.
                double spread = (MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d) + this.scaleOffset) * 1.645d;
                // Ordinal 0's spread curve uses 0.1156, −2.9595 and 0.2227.
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1156d, -2.9595d, 0.2227d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                        this.scaleOffset, exponent, logMaximum, 2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = StateLabelMapper.powerNormalizedRatio(HashCodes.curveAt(age, 0.0366d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d), 0.0055d), this.medianOffset,
                            2.7183d, reading, 100.0d);
                    Math.pow(2.7183d, DeviationTerms.combine(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                            this.scaleOffset, ratio, age, age, 0.1156d, -2.9595d, 0.2227d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                AgeParser.applyBoundary(1, model, measurement);
            }
        }
        // Throws NullPointerException for a null measurement when neither ordinal nor band
        // matched.
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeScaledRangeByAge
     * does, for both ordinals; HashCodes.applyBoundary takes the place of AgeParser.applyBoundary
     * for the outer bands.
     */
    public final void computeScaledRangeByHash(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    // The boundary routine gets the constant 1 and the same model and measurement
                    // as every other boundary call in this method.
                    HashCodes.applyBoundary(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0544d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d), 0.00882d), this.medianOffset,
                            2.7183d, 100.0d);
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d) + this.scaleOffset)
                            * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.185d, -3.2395d, 0.16403d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d),
                            this.scaleOffset, exponent, logMaximum, 2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = SplineMath.readingRatio(MediaBundleAdapter.logSubtractSum(age, 0.0544d,
                                MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d)), this.medianOffset,
                                2.7183d, 100.0d, reading);
                        Math.pow(2.7183d, DeviationTerms.combine(this.scaleOffset, 1.154d, ratio, age, age, 0.185d,
                                -3.2395d, 0.16403d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    HashCodes.applyBoundary(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                HashCodes.applyBoundary(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                // As in computeScaledRangeByAge, maximum comes from powerTimes, so its sign
                // decides whether the log below is defined.
                measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0366d,
                        MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d), 0.0055d), this.medianOffset,
                        2.7183d, 100.0d);
                double logMaximum = Math.log(measurement.maximum);
                double spread = (MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d) + this.scaleOffset) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1156d, -2.9595d, 0.2227d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                        this.scaleOffset, exponent, logMaximum, 2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = StateLabelMapper.powerNormalizedRatio(HashCodes.curveAt(age, 0.0366d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d), 0.0055d), this.medianOffset,
                            2.7183d, reading, 100.0d);
                    Math.pow(2.7183d, DeviationTerms.combine(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                            this.scaleOffset, ratio, age, age, 0.1156d, -2.9595d, 0.2227d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                HashCodes.applyBoundary(1, model, measurement);
            }
        }
        measurement.getClass();
    }

    /**
     * Follows the log-range template but scales maximum to 95 percent and computes minimum inline
     * rather than through expOfRatio. OrientationMapper.dispatchRender handles ages below 3 and
     * from 96 to 99.
     */
    public final void computeReducedLogRange(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    OrientationMapper.dispatchRender(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    // Both bounds are taken at 95 percent of the curve value
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset) * 95.0d / 100.0d;
                    // The 95 percent factor lowers logMaximum by ln 0.95, about 0.0513, and
                    // minimum inherits that shift through this value. For an exponent of 1,
                    // maximum is 2.7183 × 0.95 = 2.582385 and logMaximum is about 0.94871.
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    // Dividing the log spread by (scaleOffset + 0.8236), the same sum that forms
                    // the spread, and adding logMaximum puts minimum at roughly maximum times
                    // 2.7183 raised to that quotient. If scaleOffset equals −0.8236, the divisor
                    // is zero and the exponent becomes infinite or NaN.
                    measurement.minimum = Math.pow(2.7183d,
                            SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d), this.spreadOffset,
                                    2.7183d, spread, 1.0d) / (this.scaleOffset + 0.8236d) + logMaximum);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = SplineMath.readingRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, 0.0d,
                                reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    OrientationMapper.dispatchRender(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                OrientationMapper.dispatchRender(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                // Ordinal 0 applies the same 95 percent factor to its own curve constants.
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset) * 95.0d / 100.0d;
                double logMaximum = Math.log(measurement.maximum);
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                // Ordinal 0 divides by scaleOffset + 0.9481, so a scaleOffset of −0.9481 makes the
                // divisor zero here.
                measurement.minimum = Math.pow(2.7183d,
                        SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d), this.spreadOffset, 2.7183d,
                                spread, 1.0d) / (this.scaleOffset + 0.9481d) + logMaximum);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = SplineMath.readingRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, 0.0d,
                            reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                OrientationMapper.dispatchRender(1, model, measurement);
            }
        }
        // Throws NullPointerException for a null measurement on paths that never touched it.
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeLogRangeByFormulas
     * does; StateLabelMapper.dispatchUpdate handles the outer bands.
     */
    public final void computeLogRangeByState(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    StateLabelMapper.dispatchUpdate(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset);
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.8236d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    StateLabelMapper.dispatchUpdate(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                StateLabelMapper.dispatchUpdate(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.9481d, exponent, logMaximum,
                        2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                StateLabelMapper.dispatchUpdate(1, model, measurement);
            }
        }
        measurement.getClass();
    }

    /**
     * Unlike the other log-range methods, uses the coefficient sets that searchBestFit also uses.
     * Ordinal 1 takes its maximum curve from AgeParser.curveAt with 0.027, 2.1211, −9.6987 and
     * 0.0149, and a fixed spread constant of 1.154. Ordinal 0 uses 0.0574, 2.2196, −10.342 and
     * 0.0351, with an age-dependent spread. Lookup.applyBoundary handles the outer bands.
     */
    public final void computeLogRangeByLookup(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    Lookup.applyBoundary(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = Math.pow(2.7183d, AgeParser.curveAt(age, 0.027d,
                            Curves.linear(weight, 2.1211d, -9.6987d), 0.0149d) + this.medianOffset);
                    double logMaximum = Math.log(measurement.maximum);
                    // At scaleOffset 0 this is 1.154 × 1.645 = 1.89833.
                    double spread = (this.scaleOffset + 1.154d) * 1.645d;
                    // Ordinal 1's spread curve here uses 0.0972, −2.3765 and 0.0109.
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0972d, -2.3765d, 0.0109d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 1.154d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(AgeParser.curveAt(age, 0.027d,
                                Curves.linear(weight, 2.1211d, -9.6987d), 0.0149d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 1.154d, ratio, age, 0.0972d,
                                -2.3765d, 0.0109d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    Lookup.applyBoundary(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                Lookup.applyBoundary(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                // Ordinal 0's maximum curve shares its 2.2196, 10.342 and 0.0351 with the fitted
                // value in searchBestFit's ordinal-0 scan.
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0574d,
                        Curves.linear(weight, 2.2196d, -10.342d), 0.0351d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                // Curves.linear(age, 0.085, 0.8866) replaces the fixed constant and is passed
                // again to expOfRatio when the minimum is set, so the two must change together.
                double spread = (Curves.linear(age, 0.085d, 0.8866d) + this.scaleOffset) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0798d, -2.3268d, 0.3973d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(Curves.linear(age, 0.085d, 0.8866d), this.scaleOffset,
                        exponent, logMaximum, 2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0574d,
                            Curves.linear(weight, 2.2196d, -10.342d), 0.0351d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, DeviationTerms.combine(Curves.linear(age, 0.085d, 0.8866d), this.scaleOffset,
                            ratio, age, age, 0.0798d, -2.3268d, 0.3973d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                Lookup.applyBoundary(1, model, measurement);
            }
        }
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeScaledRangeByAge
     * does; ClipboardCodeMapper.dispatchPop handles ages below 3 and from 96 to 99.
     */
    public final void computeScaledRangeByClipboard(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    // The outer-band routine gets the constant 1 and the same model and
                    // measurement, as in the other range methods.
                    ClipboardCodeMapper.dispatchPop(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0544d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d), 0.00882d), this.medianOffset,
                            2.7183d, 100.0d);
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d) + this.scaleOffset)
                            * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.185d, -3.2395d, 0.16403d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 1.197d, 7.032d),
                            this.scaleOffset, exponent, logMaximum, 2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = SplineMath.readingRatio(MediaBundleAdapter.logSubtractSum(age, 0.0544d,
                                MediaBundleAdapter.logSubtractSum(weight, 0.1078d, 0.5506d)), this.medianOffset,
                                2.7183d, 100.0d, reading);
                        Math.pow(2.7183d, DeviationTerms.combine(this.scaleOffset, 1.154d, ratio, age, age, 0.185d,
                                -3.2395d, 0.16403d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    ClipboardCodeMapper.dispatchPop(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                ClipboardCodeMapper.dispatchPop(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                // Ordinal 0 uses the same powerTimes call and constants as the other scaled-range
                // methods.
                measurement.maximum = SplineMath.powerTimes(HashCodes.curveAt(age, 0.0366d,
                        MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d), 0.0055d), this.medianOffset,
                        2.7183d, 100.0d);
                double logMaximum = Math.log(measurement.maximum);
                double spread = (MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d) + this.scaleOffset) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1156d, -2.9595d, 0.2227d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                        this.scaleOffset, exponent, logMaximum, 2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = StateLabelMapper.powerNormalizedRatio(MediaBundleAdapter.logSubtractSum(age, 0.0366d,
                            MediaBundleAdapter.logSubtractSum(weight, 0.1595d, 0.7403d)), this.medianOffset, 2.7183d,
                            reading, 100.0d);
                    Math.pow(2.7183d, DeviationTerms.combine(MediaBundleAdapter.logSubtractSum(age, 0.6774d, 4.7101d),
                            this.scaleOffset, ratio, age, age, 0.1156d, -2.9595d, 0.2227d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                ClipboardCodeMapper.dispatchPop(1, model, measurement);
            }
        }
        // Throws NullPointerException for a null measurement when no branch ran.
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeLogRangeByFormulas
     * does; EquationDispatcher.applyEquation handles the outer bands.
     */
    public final void computeLogRangeByActivity(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset);
                    double logMaximum = Math.log(measurement.maximum);
                    // At scaleOffset 0 the spread is 1.354822, as in the other ordinal-1 log-range
                    // methods.
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.8236d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                EquationDispatcher.applyEquation(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                // At scaleOffset 0 the spread is 1.5596245, as in the other ordinal-0 log-range
                // methods.
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.9481d, exponent, logMaximum,
                        2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                EquationDispatcher.applyEquation(1, model, measurement);
            }
        }
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeLogRangeByFormulas
     * does; RequestTypeMapper.dispatchSync handles the outer bands.
     */
    public final void computeLogRangeByRequest(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset);
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.8236d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }
            }
        } else {
            // The boundary call for ages below 3 sits before the middle band, but since the bands
            // do not overlap the order of the three tests does not change the result.
            if (age >= 0.0d && age < 3.0d) {
                RequestTypeMapper.dispatchSync(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.9481d, exponent, logMaximum,
                        2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                RequestTypeMapper.dispatchSync(1, model, measurement);
            }
        }
        measurement.getClass();
    }

    /**
     * Delegates to computeCurveV on a ConcentrationModel built with argument 1 for this call
     * alone, so no ConcentrationModel instance is reused across calls. Ordinals 0 and 1 make the
     * same call; other ordinals compute nothing.
     */
    public final void computeVariant(AgeAdjustedModel model, Measurement measurement) {
        ConcentrationModel concentration = new ConcentrationModel(1);
        int genderIndex = HashUtils.ordinal(model.gender);
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                concentration.computeCurveV(model, measurement);
            }
        } else {
            concentration.computeCurveV(model, measurement);
        }
        measurement.getClass();
    }

    /**
     * Delegates to computeCurveX in the same way: a fresh ConcentrationModel(1) per call, with the
     * same call for both ordinals and nothing for any other.
     */
    public final void computeExtended(AgeAdjustedModel model, Measurement measurement) {
        ConcentrationModel concentration = new ConcentrationModel(1);
        int genderIndex = HashUtils.ordinal(model.gender);
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                concentration.computeCurveX(model, measurement);
            }
        } else {
            concentration.computeCurveX(model, measurement);
        }
        measurement.getClass();
    }

    /**
     * Delegates to computeCurveZ in the same way, with a fresh ConcentrationModel(1) per call and
     * no work for ordinals other than 0 and 1.
     */
    public final void computeAlternate(AgeAdjustedModel model, Measurement measurement) {
        ConcentrationModel concentration = new ConcentrationModel(1);
        int genderIndex = HashUtils.ordinal(model.gender);
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                concentration.computeCurveZ(model, measurement);
            }
        } else {
            concentration.computeCurveZ(model, measurement);
        }
        measurement.getClass();
    }

    /**
     * Computes maximum and minimum for the band from 3 to 96 exactly as computeLogRangeByFormulas
     * does; Curves.applyBoundary handles ages below 3 and from 96 to 99.
     */
    public final void computeLogRangeByCurves(AgeAdjustedModel model, Measurement measurement) {
        int genderIndex = HashUtils.ordinal(model.gender);
        double weight = model.bodyWeight;
        double age = model.ageYears;
        if (genderIndex != 0) {
            if (genderIndex == 1) {
                if (age >= 0.0d && age < 3.0d) {
                    Curves.applyBoundary(1, model, measurement);
                }
                if (age >= 3.0d && age < 96.0d) {
                    measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0234d,
                            Curves.linear(weight, 2.2633d, -10.403d), 0.0262d) + this.medianOffset);
                    double logMaximum = Math.log(measurement.maximum);
                    double spread = (this.scaleOffset + 0.8236d) * 1.645d;
                    double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.1017d, -2.3549d, 0.1809d),
                            this.spreadOffset, 2.7183d, spread, 1.0d);
                    measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.8236d, exponent, logMaximum,
                            2.7183d);
                    float reading = measurement.reading;
                    if (reading > 0.0f) {
                        double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0234d,
                                Curves.linear(weight, 2.2633d, -10.403d), 0.0262d), this.medianOffset, 2.7183d, reading);
                        Math.pow(2.718d, RegressionTerms.combine(this.scaleOffset, 0.8236d, ratio, age, 0.1017d,
                                -2.3549d, 0.1809d) + this.spreadOffset);
                    }
                }
                if (age >= 96.0d && age <= 99.0d) {
                    Curves.applyBoundary(1, model, measurement);
                }
            }
        } else {
            if (age >= 0.0d && age < 3.0d) {
                Curves.applyBoundary(1, model, measurement);
            }
            if (age >= 3.0d && age < 96.0d) {
                // Ordinal 0 uses 0.0865, 2.4135, −11.2281 and 0.0405 here, the same as every other
                // ordinal-0 log-range method except computeLogRangeByLookup.
                measurement.maximum = Math.pow(2.7183d, OrientationMapper.curveAt(age, 0.0865d,
                        Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d) + this.medianOffset);
                double logMaximum = Math.log(measurement.maximum);
                double spread = (this.scaleOffset + 0.9481d) * 1.645d;
                double exponent = SplineMath.logSpread(OrientationMapper.curveAt(age, 0.0718d, -2.2963d, 0.46d),
                        this.spreadOffset, 2.7183d, spread, 1.0d);
                measurement.minimum = ExponentMath.expOfRatio(this.scaleOffset, 0.9481d, exponent, logMaximum,
                        2.7183d);
                float reading = measurement.reading;
                if (reading > 0.0f) {
                    double ratio = GIDSupport.logRatio(OrientationMapper.curveAt(age, 0.0865d,
                            Curves.linear(weight, 2.4135d, -11.2281d), 0.0405d), this.medianOffset, 2.7183d, reading);
                    Math.pow(2.7183d, RegressionTerms.combine(this.scaleOffset, 0.9481d, ratio, age, 0.0718d,
                            -2.2963d, 0.46d) + this.spreadOffset);
                }
            }
            if (age >= 96.0d && age <= 99.0d) {
                Curves.applyBoundary(1, model, measurement);
            }
        }
        // As in the other methods, a null measurement fails here even when no branch ran.
        measurement.getClass();
    }
}
