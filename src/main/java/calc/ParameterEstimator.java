/*
 * Fills the maximum and minimum fields of a Measurement from an AgeAdjustedModel's gender, age in
 * years and body weight. Each public method maps gender through HashUtils.genderGroup, uses group
 * 0 or 1 to pick coefficients, and leaves the output untouched for any other group. Ten methods
 * band the age: from 3 up to 96 they compute inline, one writing a constant 95, and below 3 or
 * from 96 to 99 they hand off with first argument 1. The rest forward to a ConcentrationModel
 * curve, search candidate ages or zero the bounds. Callers set intercept, shift and scale first;
 * no method assigns them.
 */
package calc;


import app.calc.ConcentrationModel;
import curves.Curves;
import lookup.Lookup;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;
import common.Buffer;
import util.HashUtils;

/**
 * No method assigns a field, so one instance can serve repeated calls as long as intercept, shift
 * and scale stay fixed between them.
 */
public final class ParameterEstimator {

    /**
     * Added to the age-slope exponent, either passed alongside it into SplineMath.logSpread or
     * summed with it before raising 2.7183; it stays 0.0 unless a caller sets it.
     */
    public double shift;
    /**
     * Added to the nested age and body-weight exponent before raising 2.7183, or passed to
     * SplineMath.powerTimes in the logarithmic formulas; it moves each inline maximum, and through
     * that maximum's logarithm each inline minimum.
     */
    public double intercept;
    /**
     * Added to a spread value (the constant 0.9481, 0.8236 or 1.154, or an age-dependent one) and
     * multiplied by 1.645 to form term; with scale 0 and spread 0.9481, term is 1.5596.
     */
    public double scale;
    /**
     * Created with each estimator; being final, the reference cannot be reassigned.
     */
    public final Buffer workspace = new Buffer();

    /**
     * Finds the candidate age from 25 to 100, in steps of 0.1, whose logarithm is closest to a log
     * weight adjusted by a polynomial in candidate/100, and stores it in output.maximum. Only ages
     * from 25 up to 96 are searched; other ages, and gender groups other than 0 and 1, leave
     * output unchanged.
     */
    public final void estimateByLogSearch(AgeAdjustedModel input, Measurement output) {
        // Group 0 and group 1 use different polynomials and log-weight constants; there is no
        // default branch.
        switch (HashUtils.genderGroup(input.gender)) {

            case 0:
                // The range test is written negated, so NaN ages, for which both comparisons are
                // false, also break out.
                if (!(input.ageYears >= 25.0 && input.ageYears < 96.0)) {
                    break;
                }

                // The scan starts at the same 25 that the range guard uses as its lower age limit.
                double candidate = 25.0;
                // Stays 0.0 and becomes the result if no candidate's error beats the starting
                // value, for instance when every error is NaN, since comparisons with NaN are
                // false.
                double bestAge = 0.0;
                // A sentinel large enough that the first finite error below a million replaces it.
                double bestError = 1_000_000.0;

                // Scan candidates in steps of 0.1 and keep the one with the smallest log error
                while (candidate <= 100.0) {

                    // None of its arguments depends on candidate, so the value is the same on
                    // every pass; only log(candidate) and the polynomial change from step to step.
                    double logWeight =
                            MediaBundleAdapter.logSubtractSum(
                                    input.bodyWeight,
                                    2.2196,
                                    Math.log(4.0) + 10.342
                            );

                    // Rescales the candidate to a fraction for the polynomial: candidate 50 gives
                    // x = 0.5, candidate 100 gives x = 1.0.
                    double x = candidate / 100.0;

                    // At x = 0.5 the terms are 0.3686, -0.1389, -0.2626 and -0.0076, giving about
                    // -0.0405.
                    double numerator =
                            1.4743 * x * x
                                    + (0.3901 - 1.0579 * x)
                                    - 2.1007 * x * x * x
                                    - 0.1215 * x * x * x * x;

                    // Despite its name it is added to numerator below, not divided into it; at x =
                    // 0.5 it is 0.0277.
                    double denominator = 0.8873 * x * x * x * x * x;

                    // The combined polynomial is divided by 0.0574 and subtracted from logWeight;
                    // at x = 0.5 the sum is -0.0127 and the quotient -0.2217, so error = |ln 50 -
                    // (logWeight + 0.2217)| with ln 50 about 3.912.
                    double error =
                            Math.abs(
                                    Math.log(candidate)
                                            - (logWeight
                                            - (denominator + numerator) / 0.0574)
                            );

                    // Strict less-than keeps the earlier, smaller candidate when two errors tie.
                    if (error < bestError) {
                        bestError = error;
                        bestAge = candidate;
                    }

                    // Repeated addition of 0.1 accumulates binary rounding, so candidates drift
                    // slightly from exact tenths and the last one may land just above 100 and be
                    // skipped; about 751 candidates are tried.
                    candidate += 0.1;
                }

                // Only maximum is written; minimum keeps whatever value it had before the call.
                output.maximum = bestAge;
                break;

            case 1:
                // Same age band as group 0: from 25 up to but excluding 96.
                if (!(input.ageYears >= 25.0 && input.ageYears < 96.0)) {
                    break;
                }

                // candidate, bestAge and bestError were declared in case 0 and share the switch
                // block's scope, so this case reassigns them rather than redeclaring them.
                candidate = 25.0;
                bestAge = 0.0;
                bestError = 1_000_000.0;

                while (candidate <= 100.0) {

                    // Unlike group 0 this reads output.reading, so the caller must fill it before
                    // calling; a reading of 0 makes Math.log return -Infinity and a negative one
                    // NaN.
                    double logWeight =
                            MediaBundleAdapter.logSubtractSum(
                                    input.bodyWeight,
                                    2.1211,
                                    9.6987 + Math.log(output.reading)
                            );

                    // Same rescaling as group 0: candidate 70 gives x = 0.7.
                    double x = candidate / 100.0;

                    // At x = 0.5 the nesting evaluates to about 0.024: 0.1213 + 1.2840 + (0.8015 +
                    // 0.0552 - 1.6211) - 0.6164.
                    double polynomial =
                            3.88024 * x * x * x * x * x
                                    + (10.27228 * x * x * x
                                    + (1.6029 * x + 0.0552 - 6.48449 * x * x)
                                    - 9.86298 * x * x * x * x);

                    // Dividing by -0.027 flips the sign, so subtracting the quotient adds to
                    // logWeight: at x = 0.5 the quotient is about -0.903 and error = |ln 50 -
                    // (logWeight + 0.903)|.
                    double error =
                            Math.abs(
                                    Math.log(candidate)
                                            - (logWeight
                                            - polynomial / -0.027)
                            );

                    if (error < bestError) {
                        bestError = error;
                        bestAge = candidate;
                    }

                    candidate += 0.1;
                }

                // As in group 0, bestAge is 0.0 here only if no candidate beat the sentinel.
                output.maximum = bestAge;
                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveB for gender groups 0 and 1; both groups make the
     * same call, and any other group makes none.
     */
    public final void applyRegimeOne(AgeAdjustedModel target, Measurement result) {

        // A fresh ConcentrationModel with argument 1 is built on every call, even when the gender
        // group matches no case.
        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveB(target, result);
                break;

            case 1:
                model.computeCurveB(target, result);
                break;
        }
    }

    /**
     * Computes bounds with the base-2.7183 exponential family: maximum from a nested age and
     * body-weight exponent plus intercept, minimum from logSpread and computeRatio applied to the
     * log of that maximum. The three age tests are separate if statements, but their ranges do not
     * overlap, so at most one branch runs; ages below 0 or above 99 leave measurement unchanged.
     */
    public final void computeCombined(AgeAdjustedModel model, Measurement measurement) {

        // Built before the gender switch, so it exists even for a group that matches no case; it
        // serves only the computeCurveC calls.
        ConcentrationModel k = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                // age and bw are declared in case 0 but share the switch block's scope, so case 1
                // assigns them without redeclaring.
                double age = model.ageYears;
                double bw = model.bodyWeight;

                // Ages below 3 and from 96 to 99 are handled by the delegate
                if (age >= 0.0 && age < 3.0) {
                    k.computeCurveC(model, measurement);
                }

                // Inline band: 3 inclusive up to 96 exclusive, so exactly 96.0 goes to the upper
                // hand-off.
                if (age >= 3.0 && age < 96.0) {

                    // The inner Curves.curveValue takes body weight with 2.4135 and -11.2281, and
                    // its result is the third argument of the outer age call with 0.0865; 2.7183
                    // is e rounded to four places, so this is close to, not exactly, an
                    // exponential.
                    double logAge = Math.pow(2.7183,
                            Curves.curveValue(age, 0.0865, Curves.curveValue(bw, 2.4135, -11.2281)) + intercept);

                    // Stored before the minimum is computed because the minimum is derived from
                    // its logarithm.
                    measurement.maximum = logAge;
                    // Because the base is 2.7183 rather than e, logMax is the exponent times ln
                    // 2.7183, about 1.0000067, not the exponent itself; an exponent of 2 gives
                    // 2.0000134.
                    double logMax = Math.log(logAge);

                    // With scale 0 the term is 0.9481 × 1.645 = 1.5596; scale 0.1 gives 1.7241.
                    double term = (scale + 0.9481) * 1.645;
                    // Age slope and offset for group 0; the same pair reappears in the reading
                    // branch below and has to change with it.
                    double zSlope = Curves.curveValue(age, 0.0718, -2.2963);

                    // Takes the slope value, shift, the base, term and 1.0; its result is refined
                    // by computeRatio before becoming the minimum.
                    double states = SplineMath.logSpread(zSlope, shift, 2.7183, term, 1.0);

                    // Receives scale and 0.9481, the same two values summed into term above,
                    // together with logMax, so the minimum depends on the stored maximum.
                    states = DatePickedHandler.computeRatio(
                            scale,
                            0.9481,
                            states,
                            logMax,
                            2.7183
                    );

                    measurement.minimum = states;

                    // The float reading widens to double when passed on; it is only read here,
                    // never written.
                    float tFactor = measurement.reading;

                    // Zero, negative and NaN readings skip this branch, since each fails the
                    // greater-than test.
                    if (tFactor > 0) {

                        // Repeats the maximum's nested exponent; any change to those coefficients
                        // has to be made in both places.
                        double submax2 = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(age, 0.0865, Curves.curveValue(bw, 2.4135, -11.2281)),
                                intercept,
                                2.7183,
                                tFactor
                        );

                        submax2 = RequestTypeMapper.linearExpression(
                                scale,
                                0.9481,
                                submax2,
                                age,
                                0.0718,
                                -2.2963
                        );

                        double max2 = Math.pow(2.7183, submax2 + shift);
                    }
                }

                // The upper hand-off includes 99.0; ages above 99, negative ages and NaN match no
                // band and leave measurement untouched.
                if (age >= 96.0 && age <= 99.0) {
                    k.computeCurveC(model, measurement);
                }

                break;

            case 1:

                // Reassigns the variables declared in case 0; declaring them again here would not
                // compile.
                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    k.computeCurveC(model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 coefficients: 2.2633 and -10.403 for body weight, 0.0234 for age.
                    double logAge = Math.pow(2.7183,
                            Curves.curveValue(age, 0.0234, Curves.curveValue(bw, 2.2633, -10.403)) + intercept);

                    measurement.maximum = logAge;
                    double logMax = Math.log(logAge);

                    // Spread 0.8236 with scale 0 gives 0.8236 × 1.645 = 1.3548.
                    double term = (scale + 0.8236) * 1.645;
                    // Group 1 age slope and offset, repeated in the reading branch below.
                    double zSlope = Curves.curveValue(age, 0.1017, -2.3549);

                    double states = SplineMath.logSpread(zSlope, shift, 2.7183, term, 1.0);

                    // Same pairing as group 0: scale with the group's spread constant, then the
                    // log of the maximum.
                    states = DatePickedHandler.computeRatio(
                            scale,
                            0.8236,
                            states,
                            logMax,
                            2.7183
                    );

                    measurement.minimum = states;

                    float tFactor = measurement.reading;

                    if (tFactor > 0) {

                        // Copy of the maximum's exponent with group 1 coefficients; keep it
                        // matched with the one above.
                        double submax2 = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(age, 0.0234, Curves.curveValue(bw, 2.2633, -10.403)),
                                intercept,
                                2.7183,
                                tFactor
                        );

                        submax2 = RequestTypeMapper.linearExpression(
                                scale,
                                0.8236,
                                submax2,
                                age,
                                0.1017,
                                -2.3549
                        );

                        double max2 = Math.pow(2.7183, submax2 + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    k.computeCurveC(model, measurement);
                }

                break;
        }
    }

    /**
     * Sets both bounds to 0.0 for ages 0 to 99 inclusive in gender group 0 or 1; other ages, NaN
     * ages and other groups leave measurement as it was.
     */
    public final void zeroOutput(AgeAdjustedModel input, Measurement output) {

        switch (HashUtils.genderGroup(input.gender)) {

            case 0:
                // Unlike the banded methods, this single range covers the whole span from 0 to 99,
                // including 96 to 99.
                if (input.ageYears >= 0.0 && input.ageYears <= 99.0) {
                    output.maximum = 0.0;
                    output.minimum = 0.0;
                }
                break;

            case 1:
                // Group 1 behaves exactly like group 0.
                if (input.ageYears >= 0.0 && input.ageYears <= 99.0) {
                    output.maximum = 0.0;
                    output.minimum = 0.0;
                }
                break;
        }
    }

    /**
     * Computes bounds with the logarithmic family: MediaBundleAdapter.logSubtractSum nests body
     * weight then age, SplineMath.powerTimes turns that with intercept into the maximum, and the
     * minimum is built inline from the log of that maximum. Edge ages go to
     * EdgeRangeEstimator.estimate with first argument 1; the three age ranges do not overlap, so
     * at most one branch runs.
     */
    public final void computeRegimeTwo(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    // Passes the caller's own model and measurement objects, so whatever
                    // EdgeRangeEstimator writes lands in the caller's measurement.
                    EdgeRangeEstimator.estimate(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Body weight is combined first with 0.1595 and 0.7403, and that result feeds
                    // the age step as its third argument, so the two steps must run in this order.
                    double innerA = MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403);
                    double innerB = MediaBundleAdapter.logSubtractSum(age, 0.0366, innerA);

                    // Takes the nested value, intercept, the base 2.7183 and the constant 100.0;
                    // the result is stored directly as the maximum.
                    double maxVal = SplineMath.powerTimes(innerB, intercept, 2.7183, 100.0);

                    measurement.maximum = maxVal;

                    // A maximum of 0 makes this -Infinity and a negative one NaN, and either value
                    // flows into the minimum below.
                    double logMax = Math.log(maxVal);

                    // The spread here depends on age through logSubtractSum with 0.6774 and
                    // 4.7101, plus scale, times 1.645; the same sum reappears as the divisor two
                    // statements down.
                    double term = (MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale) * 1.645;

                    // Subtracts from 1 the product of the slope exponential and term; if the
                    // product reaches 1 or more, base is 0 or negative and its log below is
                    // -Infinity or NaN.
                    double base = 1.0 - Math.pow(2.7183, Curves.curveValue(age, 0.1156, -2.9595) + shift) * term;

                    // Adds log(base) to logMax, divides by the age-dependent spread plus scale and
                    // exponentiates; a zero divisor yields an infinite or NaN minimum, and a base
                    // of 0 with a positive divisor yields 0.0.
                    measurement.minimum = Math.pow(2.7183,
                            (Math.log(base) + logMax) / (MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale));

                    float reading = measurement.reading;

                    // Skipped for zero, negative and NaN readings.
                    if (reading > 0) {

                        // Recomputes innerB from scratch with the same coefficients; keep both
                        // copies in step.
                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0366,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403));

                        double logVal = ScaledPower.compute(norm, intercept, 2.7183, reading, 100.0);

                        logVal = Math.pow(logVal, MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale);

                        Math.log(age);

                        double logResult = Math.pow(2.7183, Math.log(age) * 0.1156 + -2.9595 + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    EdgeRangeEstimator.estimate(1, model, measurement);
                }

                break;

            case 1:

                // Assigned, not redeclared, because case 0's declarations are still in scope.
                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    EdgeRangeEstimator.estimate(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 uses 0.1078 and 0.5506 for body weight and 0.0544 for age.
                    double innerA = MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506);
                    double innerB = MediaBundleAdapter.logSubtractSum(age, 0.0544, innerA);

                    double maxVal = SplineMath.powerTimes(innerB, intercept, 2.7183, 100.0);

                    measurement.maximum = maxVal;

                    double logMax = Math.log(maxVal);

                    // The group 1 spread uses 1.197 and 7.032 in the age-dependent sum.
                    double term = (MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032) + scale) * 1.645;

                    // Group 1 slope and offset are 0.185 and -3.2395; the same sign rules for base
                    // apply as in group 0.
                    double base = 1.0 - Math.pow(2.7183, Curves.curveValue(age, 0.185, -3.2395) + shift) * term;

                    // Divides by the same age-dependent sum as term; a zero sum gives an infinite
                    // or NaN minimum.
                    measurement.minimum = Math.pow(2.7183,
                            (Math.log(base) + logMax) / (MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032) + scale));

                    float reading = measurement.reading;

                    if (reading > 0) {

                        // Same nested value as innerB, recomputed.
                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0544,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506));

                        double logVal = SplineMath.readingRatio(norm, intercept, 2.7183, 100.0, reading);

                        logVal = Math.pow(logVal, scale + 1.154);

                        Math.log(age);

                        double logResult = Math.pow(2.7183, Math.log(age) * 0.185 + -3.2395 + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    EdgeRangeEstimator.estimate(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Same maximum as computeRegimeTwo, but the minimum goes through SplineMath.logSpread and
     * DatePickedHandler.computeRatio instead of the inline logarithm formula. Edge ages go to
     * ConcentrationModel.computeCurveK; the three ranges do not overlap.
     */
    public final void computeRegimeThree(AgeAdjustedModel model, Measurement measurement) {

        // Built on every call, even when neither gender group matches.
        ConcentrationModel dm = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    dm.computeCurveK(model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Same body-weight-then-age nesting and coefficients as computeRegimeTwo group
                    // 0.
                    double innerA = MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403);
                    double innerB = MediaBundleAdapter.logSubtractSum(age, 0.0366, innerA);

                    // As in computeRegimeTwo, the powerTimes result becomes the maximum and its
                    // logarithm drives the minimum.
                    double maxVal = SplineMath.powerTimes(innerB, intercept, 2.7183, 100.0);

                    measurement.maximum = maxVal;

                    double logMax = Math.log(maxVal);

                    // With scale 0, term is 1.645 times the age-dependent logSubtractSum value.
                    double term = (MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale) * 1.645;
                    // The age slope value with 0.1156 and -2.9595 goes in with shift, the base,
                    // term and 1.0.
                    double delta = SplineMath.logSpread(Curves.curveValue(age, 0.1156, -2.9595), shift, 2.7183, term, 1.0);

                    // The first two arguments are the age-dependent spread and scale, the same
                    // pair summed into term above; logMax ties the result to the stored maximum.
                    delta = DatePickedHandler.computeRatio(
                            MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101), scale, delta, logMax, 2.7183);

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        // Recomputed copy of innerB; keep the coefficients matched.
                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0366,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403));

                        double logVal = ScaledPower.compute(norm, intercept, 2.7183, reading, 100.0);

                        logVal = Math.pow(logVal, MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale);

                        Math.log(age);

                        double logResult = Math.pow(2.7183, Math.log(age) * 0.1156 + -2.9595 + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    dm.computeCurveK(model, measurement);
                }

                break;

            case 1:
                // Reassigned rather than redeclared because of the shared switch scope.
                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    dm.computeCurveK(model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 coefficients, identical to computeRegimeTwo group 1.
                    double innerA = MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506);
                    double innerB = MediaBundleAdapter.logSubtractSum(age, 0.0544, innerA);

                    double maxVal = SplineMath.powerTimes(innerB, intercept, 2.7183, 100.0);

                    measurement.maximum = maxVal;

                    double logMax = Math.log(maxVal);

                    // Age-dependent spread with 1.197 and 7.032, plus scale, times 1.645.
                    double term = (MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032) + scale) * 1.645;
                    double delta = SplineMath.logSpread(Curves.curveValue(age, 0.185, -3.2395), shift, 2.7183, term, 1.0);

                    // Same argument pattern as group 0: spread, scale, the logSpread result,
                    // logMax and the base.
                    delta = DatePickedHandler.computeRatio(
                            MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032), scale, delta, logMax, 2.7183);

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0544,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506));

                        double logVal = SplineMath.readingRatio(norm, intercept, 2.7183, 100.0, reading);

                        logVal = Math.pow(logVal, scale + 1.154);

                        Math.log(age);

                        double logResult = Math.pow(2.7183, Math.log(age) * 0.185 + -3.2395 + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    dm.computeCurveK(model, measurement);
                }

                break;
        }
    }

    /**
     * Like computeCombined, but the maximum is scaled to 95 percent and the minimum is 2.7183
     * raised to the sum of the logSpread result divided by the spread and the log of that scaled
     * maximum. Edge ages go to OrientationMapper.dispatchRender with first argument 1; the three
     * ranges do not overlap.
     */
    public final void computeScaledOutput(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    // Hand-off for ages from 0 up to 3.
                    OrientationMapper.dispatchRender(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Multiplying by 95 and dividing by 100 scales the exponential to 95 percent:
                    // an exponent of 2 gives 2.7183 squared, about 7.3892, and a maximum of about
                    // 7.0197.
                    double logAge = Math.pow(2.7183,
                            Curves.curveValue(age, 0.0865,
                                    Curves.curveValue(bw, 2.4135, -11.2281))
                                    + intercept) * 95.0 / 100.0;

                    measurement.maximum = logAge;

                    // Log of the already scaled maximum, so it includes ln 0.95, about -0.0513.
                    double logTarget = Math.log(logAge);

                    // Kept for the logSpread call; with scale 0 it is 1.5596.
                    double term = (scale + 0.9481) * 1.645;

                    // The logSpread result is divided by scale plus 0.9481; if scale is -0.9481
                    // the divisor is 0 and delta becomes infinite or NaN.
                    double delta = SplineMath.logSpread(Curves.curveValue(age, 0.0718, -2.2963), shift, 2.7183, term, 1.0)
                            / (scale + 0.9481);

                    // logTarget already carries the factor of 0.95, so minimum is 0.95 × 2.7183^delta
                    // times the unscaled power.
                    delta = Math.pow(2.7183, delta + logTarget);

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    // Skipped for zero, negative and NaN readings.
                    if (reading > 0) {

                        double logVal = Math.pow(2.7183,
                                Curves.curveValue(age, 0.0865,
                                        Curves.curveValue(bw, 2.4135, -11.2281))
                                        + intercept);

                        logVal = reading / logVal * 0.0;

                        double logResult = Math.pow(2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale, 0.9481, logVal, age, 0.0718, -2.2963
                                ) + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    OrientationMapper.dispatchRender(1, model, measurement);
                }

                break;

            case 1:

                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    OrientationMapper.dispatchRender(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 computes the nested exponent once and reuses it; its coefficients
                    // are 0.0234, 2.2633 and -10.403.
                    double exponent = Curves.curveValue(age, 0.0234, Curves.curveValue(bw, 2.2633, -10.403));
                    // Intercept is added before exponentiation, then the result is scaled to 95
                    // percent as in group 0.
                    double logAge = Math.pow(2.7183, intercept + exponent) * 95.0 / 100.0;

                    measurement.maximum = logAge;

                    double logTarget = Math.log(logAge);

                    double term = (scale + 0.8236) * 1.645;

                    // Divided by scale plus 0.8236; a zero sum gives an infinite or NaN delta.
                    double delta = SplineMath.logSpread(Curves.curveValue(age, 0.1017, -2.3549), shift, 2.7183, term, 1.0)
                            / (scale + 0.8236);

                    // Same combination as group 0: the divided spread plus the scaled log maximum,
                    // exponentiated.
                    delta = Math.pow(2.7183, delta + logTarget);

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        double logVal = Math.pow(2.7183,
                                Curves.curveValue(age, 0.0234,
                                        Curves.curveValue(bw, 2.2633, -10.403))
                                        + intercept);

                        logVal = reading / logVal * 0.0;

                        double logResult = Math.pow(2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale, 0.8236, logVal, age, 0.1017, -2.3549
                                ) + shift);
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    OrientationMapper.dispatchRender(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Writes the constant 95.0 to both bounds for ages from 3 up to 96 in either gender group, and
     * hands the edge ages to Dispatcher.applyLevel with first argument 1. Body weight and the
     * instance fields play no part here.
     */
    public final void fillFixedLevel(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;

                if (age >= 0.0 && age < 3.0) {
                    // Edge-band hand-off; the same call serves the upper band below.
                    Dispatcher.applyLevel(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {
                    // Maximum and minimum get the same value, so the range collapses to a single
                    // point.
                    double fixedValue = 95.0;

                    measurement.maximum = fixedValue;
                    measurement.minimum = fixedValue;
                }

                if (age >= 96.0 && age <= 99.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                break;

            case 1:
                // Group 1 reads only age, like group 0.
                age = model.ageYears;

                if (age >= 0.0 && age < 3.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {
                    double fixedValue = 95.0;

                    measurement.maximum = fixedValue;
                    measurement.minimum = fixedValue;
                }

                if (age >= 96.0 && age <= 99.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Computes bounds in the exponential family with a third coefficient set for group 0 and, for
     * group 1, a mix of MediaBundleAdapter.logSubtractSum and Curves.curveValue in the exponent.
     * Edge ages go to Lookup.dispatchLookup with first argument 1; the three ranges do not
     * overlap.
     */
    public final void computeRegimeFour(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    Lookup.dispatchLookup(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 0 here uses 2.2196 and -10.342 for body weight and 0.0574 for age.
                    double base = Math.pow(2.7183,
                            Curves.curveValue(age, 0.0574,
                                    Curves.curveValue(bw, 2.2196, -10.342))
                                    + intercept);

                    measurement.maximum = base;

                    // Feeds computeRatio below, tying the minimum to this maximum.
                    double logBase = Math.log(base);

                    // The spread is age-dependent, Curves.curveValue with 0.085 and 0.8866, plus
                    // scale, times 1.645.
                    double term = (Curves.curveValue(age, 0.085, 0.8866) + scale) * 1.645;

                    // Slope coefficients for this set are 0.0798 and -2.3268.
                    double delta = SplineMath.logSpread(
                            Curves.curveValue(age, 0.0798, -2.3268), shift, 2.7183, term, 1.0
                    );

                    // Receives the same age-dependent spread and scale that form term.
                    delta = DatePickedHandler.computeRatio(
                            Curves.curveValue(age, 0.085, 0.8866), scale, delta, logBase, 2.7183
                    );

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        // Repeats the exponent of the maximum; change both together.
                        double norm = Curves.curveValue(age, 0.0574,
                                Curves.curveValue(bw, 2.2196, -10.342));

                        norm = BrightnessMapper.ratioPowDivide(
                                norm, intercept, 2.7183, reading
                        );

                        double logVal = Math.pow(
                                norm,
                                Curves.curveValue(age, 0.085, 0.8866) + scale
                        );

                        Math.log(age);

                        double logResult = Math.pow(
                                2.7183,
                                Math.log(age) * 0.0798 + -2.3268 + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    Lookup.dispatchLookup(1, model, measurement);
                }

                break;

            case 1:

                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    Lookup.dispatchLookup(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 nests a body-weight curveValue with 2.1211 and -9.6987 inside a
                    // logSubtractSum on age with 0.027, then adds intercept.
                    double base = Math.pow(2.7183,
                            MediaBundleAdapter.logSubtractSum(age, 0.027,
                                    Curves.curveValue(bw, 2.1211, -9.6987))
                                    + intercept);

                    measurement.maximum = base;

                    double logBase = Math.log(base);

                    // A constant spread of 1.154 for this group: with scale 0, term is 1.8983.
                    double term = (scale + 1.154) * 1.645;

                    double delta = SplineMath.logSpread(
                            Curves.curveValue(age, 0.0972, -2.3765), shift, 2.7183, term, 1.0
                    );

                    // Scale and 1.154 are passed as the pair summed into term, unlike group 0's
                    // age-dependent spread.
                    delta = DatePickedHandler.computeRatio(
                            scale, 1.154, delta, logBase, 2.7183
                    );

                    measurement.minimum = delta;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        // Copy of the maximum's exponent; keep it matched.
                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.027,
                                Curves.curveValue(bw, 2.1211, -9.6987));

                        norm = BrightnessMapper.ratioPowDivide(
                                norm, intercept, 2.7183, reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale, 1.154, norm, age, 0.0972, -2.3765
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    Lookup.dispatchLookup(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Same maximum and minimum construction as computeRegimeThree, with edge ages handed to
     * Dispatcher.applyLevel with first argument 1 instead of computeCurveK.
     */
    public final void computeRegimeFive(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // inner is overwritten by the age step, which takes the body-weight result as
                    // its third argument.
                    double inner = MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403);
                    inner = MediaBundleAdapter.logSubtractSum(age, 0.0366, inner);

                    // The nested value, intercept, base and 100.0 give the maximum, as in
                    // computeRegimeTwo.
                    double base = SplineMath.powerTimes(
                            inner, intercept, 2.7183, 100.0
                    );

                    measurement.maximum = base;

                    double logBase = Math.log(base);

                    // term holds the logSpread result here, not the spread product; the product is
                    // built inline as the fourth argument.
                    double term = SplineMath.logSpread(
                            Curves.curveValue(age, 0.1156, -2.9595),
                            shift,
                            2.7183,
                            (MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale) * 1.645,
                            1.0
                    );

                    // Reassigns term with computeRatio's result, which becomes the minimum.
                    term = DatePickedHandler.computeRatio(
                            MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101), scale, term, logBase, 2.7183
                    );

                    measurement.minimum = term;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0366,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1595, 0.7403));

                        norm = ScaledPower.compute(norm, intercept, 2.7183, reading, 100.0);

                        norm = Math.pow(norm, MediaBundleAdapter.logSubtractSum(age, 0.6774, 4.7101) + scale);

                        Math.log(age);

                        double logVal = Math.pow(
                                2.7183,
                                Math.log(age) * 0.1156 + -2.9595 + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                break;

            case 1:
                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                if (age >= 3.0 && age <= 96.0) {

                    // Group 1 coefficients: 0.1078 and 0.5506 for body weight, then 0.0544 for
                    // age.
                    double inner = MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506);
                    inner = MediaBundleAdapter.logSubtractSum(age, 0.0544, inner);

                    double base = SplineMath.powerTimes(
                            inner, intercept, 2.7183, 100.0
                    );

                    measurement.maximum = base;

                    double logBase = Math.log(base);

                    // Group 1 slope is 0.185 and -3.2395; the spread sum uses 1.197 and 7.032.
                    double term = SplineMath.logSpread(
                            Curves.curveValue(age, 0.185, -3.2395),
                            shift,
                            2.7183,
                            (MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032) + scale) * 1.645,
                            1.0
                    );

                    // Same spread-and-scale pair as inside term, with logBase from the stored
                    // maximum.
                    term = DatePickedHandler.computeRatio(
                            MediaBundleAdapter.logSubtractSum(age, 1.197, 7.032), scale, term, logBase, 2.7183
                    );

                    measurement.minimum = term;

                    float reading = measurement.reading;

                    if (reading > 0) {

                        double norm = MediaBundleAdapter.logSubtractSum(age, 0.0544,
                                MediaBundleAdapter.logSubtractSum(bw, 0.1078, 0.5506));

                        norm = SplineMath.readingRatio(norm, intercept, 2.7183, 100.0, reading);

                        norm = Math.pow(norm, scale + 1.154);

                        Math.log(age);

                        double logVal = Math.pow(
                                2.7183,
                                Math.log(age) * 0.185 + -3.2395 + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    Dispatcher.applyLevel(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Exponential family again, with edge ages sent to EquationDispatcher.applyEquation. Group 0
     * builds the minimum inline from SplineMath.powerTimes and a logarithm, while group 1 uses
     * logSpread and computeRatio like computeRegimeEight. The three ranges do not overlap.
     */
    public final void computeRegimeSix(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Same nested exponent and coefficients as computeCombined group 0.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0865,
                                    Curves.curveValue(bw, 2.4135, -11.2281)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    double logBase = Math.log(base);

                    // With scale 0, term is 1.5596.
                    double term = (scale + 0.9481) * 1.645;

                    // powerTimes here takes the slope value, shift, the base and term; dividing by
                    // scale plus 0.9481 and subtracting from 1 gives a value whose log is added to
                    // logBase. If the quotient is exactly 1 the minimum becomes 0.0, and above 1
                    // it becomes NaN.
                    double lower = Math.pow(
                            2.7183,
                            Math.log(1.0 - SplineMath.powerTimes(Curves.curveValue(age, 0.0718, -2.2963), shift, 2.7183, term)
                                    / (scale + 0.9481))
                                    + logBase
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    // Skipped for zero, negative and NaN readings.
                    if (reading > 0) {
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0865,
                                        Curves.curveValue(bw, 2.4135, -11.2281)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.9481,
                                        logVal,
                                        age,
                                        0.0718,
                                        -2.2963
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }

                break;

            case 1:

                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 coefficients 0.0234, 2.2633 and -10.403.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0234,
                                    Curves.curveValue(bw, 2.2633, -10.403)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    double logBase = Math.log(base);

                    double term = (scale + 0.8236) * 1.645;

                    // Unlike group 0, group 1 takes the logSpread and computeRatio route for the
                    // minimum.
                    double lower = SplineMath.logSpread(
                            Curves.curveValue(age, 0.1017, -2.3549),
                            shift,
                            2.7183,
                            term,
                            1.0
                    );

                    // Scale and 0.8236 are the pair summed into term; logBase links the minimum to
                    // the maximum.
                    lower = DatePickedHandler.computeRatio(
                            scale,
                            0.8236,
                            lower,
                            logBase,
                            2.7183
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    if (reading > 0) {
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0234,
                                        Curves.curveValue(bw, 2.2633, -10.403)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.8236,
                                        logVal,
                                        age,
                                        0.1017,
                                        -2.3549
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    EquationDispatcher.applyEquation(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveT for gender groups 0 and 1, making the same call
     * for both; other groups make none.
     */
    public final void applyRegimeSeven(AgeAdjustedModel target, Measurement result) {

        // New ConcentrationModel per call, created before the group is checked.
        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveT(target, result);
                break;

            case 1:
                model.computeCurveT(target, result);
                break;
        }
    }

    /**
     * Exponential family with edge ages sent to RequestTypeMapper.dispatchSync with first argument
     * 1; the maximum and minimum steps match computeCombined. The three ranges do not overlap, so
     * at most one branch runs.
     */
    public final void computeRegimeEight(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 0 nested exponent: body weight with 2.4135 and -11.2281, age with
                    // 0.0865, plus intercept.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0865,
                                    Curves.curveValue(bw, 2.4135, -11.2281)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    // Logarithm of the stored maximum; it carries the factor ln 2.7183, about
                    // 1.0000067.
                    double logBase = Math.log(base);

                    // With scale 0.1 this is 1.0481 × 1.645, about 1.7241.
                    double term = (scale + 0.9481) * 1.645;

                    double lower = SplineMath.logSpread(
                            Curves.curveValue(age, 0.0718, -2.2963),
                            shift,
                            2.7183,
                            term,
                            1.0
                    );

                    // Scale and 0.9481, logBase and the base finish the minimum.
                    lower = DatePickedHandler.computeRatio(
                            scale,
                            0.9481,
                            lower,
                            logBase,
                            2.7183
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    if (reading > 0) {
                        // Recomputes the maximum's exponent; keep the coefficients matched with
                        // the block above.
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0865,
                                        Curves.curveValue(bw, 2.4135, -11.2281)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.9481,
                                        logVal,
                                        age,
                                        0.0718,
                                        -2.2963
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }

                break;

            case 1:

                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 nested exponent with 0.0234, 2.2633 and -10.403.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0234,
                                    Curves.curveValue(bw, 2.2633, -10.403)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    double logBase = Math.log(base);

                    // With scale 0 the term is 1.3548.
                    double term = (scale + 0.8236) * 1.645;

                    double lower = SplineMath.logSpread(
                            Curves.curveValue(age, 0.1017, -2.3549),
                            shift,
                            2.7183,
                            term,
                            1.0
                    );

                    // Scale and 0.8236, then the logSpread result, logBase and the base.
                    lower = DatePickedHandler.computeRatio(
                            scale,
                            0.8236,
                            lower,
                            logBase,
                            2.7183
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    if (reading > 0) {
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0234,
                                        Curves.curveValue(bw, 2.2633, -10.403)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.8236,
                                        logVal,
                                        age,
                                        0.1017,
                                        -2.3549
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    RequestTypeMapper.dispatchSync(1, model, measurement);
                }

                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveV for groups 0 and 1 alike; other groups skip the
     * call.
     */
    public final void applyRegimeNine(AgeAdjustedModel target, Measurement result) {

        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveV(target, result);
                break;

            case 1:
                model.computeCurveV(target, result);
                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveX for groups 0 and 1 alike; other groups skip the
     * call.
     */
    public final void applyRegimeTen(AgeAdjustedModel target, Measurement result) {

        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveX(target, result);
                break;

            case 1:
                model.computeCurveX(target, result);
                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveY for groups 0 and 1 alike; other groups skip the
     * call.
     */
    public final void applyRegimeEleven(AgeAdjustedModel target, Measurement result) {

        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveY(target, result);
                break;

            case 1:
                model.computeCurveY(target, result);
                break;
        }
    }

    /**
     * Forwards to ConcentrationModel.computeCurveZ for groups 0 and 1 alike; other groups skip the
     * call.
     */
    public final void applyRegimeTwelve(AgeAdjustedModel target, Measurement result) {

        ConcentrationModel model = new ConcentrationModel(1);

        switch (HashUtils.genderGroup(target.gender)) {

            case 0:
                model.computeCurveZ(target, result);
                break;

            case 1:
                model.computeCurveZ(target, result);
                break;
        }
    }

    /**
     * Same formulas and coefficients as computeRegimeEight, with edge ages sent to
     * Curves.applyCurve with first argument 1; the three ranges do not overlap.
     */
    public final void computeRegimeThirteen(AgeAdjustedModel model, Measurement measurement) {

        switch (HashUtils.genderGroup(model.gender)) {

            case 0:
                double age = model.ageYears;
                double bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    // Hands the whole model and measurement over for ages from 0 up to 3.
                    Curves.applyCurve(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 0 exponent: 0.0865 for age; 2.4135 and -11.2281 for body weight.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0865,
                                    Curves.curveValue(bw, 2.4135, -11.2281)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    double logBase = Math.log(base);

                    // Scale 0 gives 1.5596.
                    double term = (scale + 0.9481) * 1.645;

                    double lower = SplineMath.logSpread(
                            Curves.curveValue(age, 0.0718, -2.2963),
                            shift,
                            2.7183,
                            term,
                            1.0
                    );

                    // computeRatio gets scale, 0.9481, the logSpread result, logBase and the base.
                    lower = DatePickedHandler.computeRatio(
                            scale,
                            0.9481,
                            lower,
                            logBase,
                            2.7183
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    if (reading > 0) {
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0865,
                                        Curves.curveValue(bw, 2.4135, -11.2281)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.7183,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.9481,
                                        logVal,
                                        age,
                                        0.0718,
                                        -2.2963
                                ) + shift
                        );
                    }
                }

                if (age >= 96.0 && age <= 99.0) {
                    // Upper edge band, 96 through 99 inclusive.
                    Curves.applyCurve(1, model, measurement);
                }

                break;

            case 1:

                age = model.ageYears;
                bw = model.bodyWeight;

                if (age >= 0.0 && age < 3.0) {
                    Curves.applyCurve(1, model, measurement);
                }

                if (age >= 3.0 && age < 96.0) {

                    // Group 1 exponent with 0.0234, 2.2633 and -10.403.
                    double base = Math.pow(
                            2.7183,
                            Curves.curveValue(
                                    age,
                                    0.0234,
                                    Curves.curveValue(bw, 2.2633, -10.403)
                            ) + intercept
                    );

                    measurement.maximum = base;
                    double logBase = Math.log(base);

                    double term = (scale + 0.8236) * 1.645;

                    double lower = SplineMath.logSpread(
                            Curves.curveValue(age, 0.1017, -2.3549),
                            shift,
                            2.7183,
                            term,
                            1.0
                    );

                    // Same argument pattern as group 0, with 0.8236.
                    lower = DatePickedHandler.computeRatio(
                            scale,
                            0.8236,
                            lower,
                            logBase,
                            2.7183
                    );

                    measurement.minimum = lower;
                    float reading = measurement.reading;

                    if (reading > 0) {
                        double logVal = BrightnessMapper.ratioPowDivide(
                                Curves.curveValue(
                                        age,
                                        0.0234,
                                        Curves.curveValue(bw, 2.2633, -10.403)
                                ),
                                intercept,
                                2.7183,
                                reading
                        );

                        double logResult = Math.pow(
                                2.718,
                                RequestTypeMapper.linearExpression(
                                        scale,
                                        0.8236,
                                        logVal,
                                        age,
                                        0.1017,
                                        -2.3549
                                ) + shift
                        );
                    }
                }

                // Ages above 99 or below 0 fall through every test and leave measurement
                // unchanged.
                if (age >= 96.0 && age <= 99.0) {
                    Curves.applyCurve(1, model, measurement);
                }

                break;
        }
    }

}
