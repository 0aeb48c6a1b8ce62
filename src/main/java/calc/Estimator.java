/*
 * Fills a Measurement's predicted value (maximum) and lower limit (minimum) from an
 * AgeAdjustedModel's sex index, age and body weight, or, in estimateAge, searches for the age
 * whose curve best fits the measured reading. Every public method maps subject.gender through
 * HashUtils.ordinal, runs one coefficient set for index 1 and another for index 0, and writes into
 * the outcome it was given. The curve methods split age into bands: below 3 and 96 to 99 go to a
 * per-method fallback, and 3 up to 96 use closed-form curves shaped by the shared offset fields.
 * The applyModel methods delegate to a new ConcentrationModel.
 */
package calc;


import curves.Curves;
import common.Buffer;
import formulas.Formulas;
import lookup.Lookup;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;
import app.calc.ConcentrationModel;
import util.HashUtils;

/**
 * Computes reference values for a measurement from the subject's sex, age and body size.
 *
 * Most methods branch on the subject's sex index (0 or 1, anything else does nothing).
 * For ages from 3 up to 96 they fill the outcome's predicted value ({@code maximum}) and
 * lower limit ({@code minimum}); ages below 3 and from 96 to 99 are handed to a fallback.
 */
public final class Estimator {

    /**
     * Added to the median exponent before 2.7183 is raised in the Math.pow-based methods, so 0.0
     * leaves the curve as coded and 0.1 multiplies maximum by 2.7183^0.1, about 1.105; the percent
     * methods pass it to SplineMath.powerTimes instead. This class only reads it, so a non-zero
     * value has to be set on the instance before a compute method runs.
     */
    public double medianOffset;
    /**
     * Passed to SplineMath.logSpread together with the age-based spread term in every curve
     * method, so it shifts only the lower limit among the stored results; estimateAge and the
     * applyModel methods never read it.
     */
    public double scaleOffset;
    /**
     * Added to the power constant (0.8236, 0.9481 or 1.154) or to the age-dependent power term
     * before the sum is multiplied by 1.645 into limitFactor; at powerOffset 0 with 0.8236 that
     * gives 1.354822. It also goes on to the lower-limit step, so both must see the same value.
     */
    public double powerOffset;
    public final Buffer buffer = new Buffer();

    /**
     * Searches ages from 25 to 100 in steps of 0.1 for the one whose predicted value best
     * matches the measured value and stores it as the outcome's maximum.
     */
    public final void estimateAge(AgeAdjustedModel subject, Measurement outcome) {
        // Only ordinals 0 and 1 lead into a branch; any other value leaves outcome.maximum
        // untouched.
        int gi = HashUtils.ordinal(subject.gender);
        // Candidates start at 25 and grow by 0.1 per pass, roughly 751 of them up to 100; repeated
        // double addition drifts slightly, so candidates are not exact tenths and the last step
        // near 100 may fall either side of the bound.
        double candidate = 25.0;
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            // The subject's own age must lie in 25..95 inclusive for the search to run, even
            // though candidates reach 100; outside that window nothing is written.
            if (gi == 1 && age >= 25.0 && age <= 95.0) {
                double bestAge = 0.0;
                // 1E06 acts as an error ceiling: the first candidate with an error below it
                // replaces bestAge. If every error is NaN (comparisons with NaN are false) or at
                // least 1E06, bestAge stays 0.0 and 0.0 is stored as maximum.
                double bestError = 1E06;
                for (; candidate <= 100.0; candidate += 0.1) {
                    // The coefficients 2.1211 and 9.6987 and the divisor 0.027 match the
                    // sex-index-1 median in computeWithLookup (Curves.logLinear(weight, 2.1211,
                    // -9.6987) and AgeCurve.evaluate(age, 0.027, ...)), so changes there need
                    // matching changes here.
                    double baseline = LogTerm.evaluate(weight, 2.1211, 9.6987 + Math.log(outcome.reading));
                    double fraction = candidate / 100.0;
                    // Error is |ln(candidate) - (baseline - poly / -0.027)| with f = candidate /
                    // 100 and poly = 0.0552 + 1.6029f - 6.48449f^2 + 10.27228f^3 - 9.86298f^4 +
                    // 3.88024f^5. At candidate 50, f = 0.5 gives poly = 0.024384, so the target is
                    // baseline + 0.9031, compared with ln 50 = 3.912.
                    double error = Math.abs(Math.log(candidate) - (baseline - (3.88024 * fraction * fraction * fraction * fraction * fraction
                            + (10.27228 * fraction * fraction * fraction + (1.6029 * fraction + 0.0552 - 6.48449 * fraction * fraction)
                            - 9.86298 * fraction * fraction * fraction * fraction)) / -0.027));
                    // Strict less-than keeps the earliest, lowest candidate when two errors tie.
                    if (error < bestError) {
                        bestAge = candidate;
                        bestError = error;
                    }
                }
                // An age, not a measured quantity, is stored in maximum, replacing any earlier
                // value; minimum is not touched by this method.
                outcome.maximum = bestAge;
            }
        } else if (age >= 25.0 && age <= 95.0) {
            double bestAge = 0.0;
            double bestError = 1E06;
            for (; candidate <= 100.0; candidate += 0.1) {
                double baseline = LogTerm.evaluate(weight, 2.2196, Math.log(outcome.reading) + 10.342);
                double fraction = candidate / 100.0;
                // Here poly = 0.3901 - 1.0579f + 1.4743f^2 - 2.1007f^3 - 0.1215f^4 + 0.8873f^5 and
                // is divided by +0.0574; at f = 0.5 poly = -0.012728, so the target becomes
                // baseline + 0.2217.
                double error = Math.abs(Math.log(candidate) - (baseline - (0.8873 * fraction * fraction * fraction * fraction * fraction
                        + (1.4743 * fraction * fraction + (0.3901 - 1.0579 * fraction) - 2.1007 * fraction * fraction * fraction
                        - 0.1215 * fraction * fraction * fraction * fraction)) / 0.0574));
                if (error < bestError) {
                    bestAge = candidate;
                    bestError = error;
                }
            }
            outcome.maximum = bestAge;
        }
    }

    /**
     * A new ConcentrationModel(1) is created on every call, before the sex check; both valid
     * indices call the same computeCurveB, so sex decides only whether it runs, and for any other
     * ordinal the model is dropped unused.
     */
    public final void applyModel(AgeAdjustedModel subject, Measurement outcome) {
        ConcentrationModel model = new ConcentrationModel(1);
        int gi = HashUtils.ordinal(subject.gender);
        if (gi != 0) {
            if (gi == 1) {
                model.computeCurveB(subject, outcome);
            }
        } else {
            model.computeCurveB(subject, outcome);
        }
    }

    /**
     * The three age tests are separate ifs, not an else chain; the bands [0,3), [3,96) and [96,99]
     * do not overlap, so at most one runs, and negative ages, NaN and ages above 99 write nothing.
     * At the edges, 2.999 goes to Formulas.fillExtremeAges, 3.0 and 95.99 use the curves and 96.0
     * returns to the fallback.
     */
    public final void computeWithFormulas(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    Formulas.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    // The assignment inside Math.log stores maximum = 2.7183^(AgeTerm(age, 0.0234,
                    // logLinear(weight, 2.2633, -10.403), 0.1516) + medianOffset) and yields
                    // logMedian in the same step, so the lower limit is built from exactly the
                    // stored maximum, offset included. An exponent of 0 stores 1.0 and gives
                    // logMedian 0.
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset));
                    // With powerOffset 0, limitFactor = 0.8236 * 1.645 = 1.354822; a powerOffset
                    // of -0.8236 makes it 0.
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    // SpreadTerm gives the age-dependent spread exponent (0.1017, -2.3549, 0.0459
                    // for index 1), and logSpread combines it with scaleOffset and limitFactor;
                    // its result only feeds minimum.
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    // Must stay after the maximum line, since logMedian is derived there; moving
                    // the maximum assignment would change which value the lower limit is anchored
                    // to.
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 0.8236, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    // Only positive readings reach the transform; zero, negative and NaN readings
                    // skip it and leave maximum and minimum as already set.
                    if (value > 0.0F) {
                        // Recomputes the same AgeTerm median exponent as the maximum line and
                        // relates the reading to it, so the two coefficient copies must be kept
                        // identical when either is edited.
                        double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516), this.medianOffset, 2.7183, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Formulas.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                Formulas.fillExtremeAges(1, subject, outcome);
            }
            // Index 0 has its own set: median exponent AgeTerm(age, 0.0865, logLinear(weight,
            // 2.4135, -11.2281), 0.1177), power constant 0.9481 (limitFactor 1.5596245 at
            // powerOffset 0) and spread SpreadTerm(age, 0.0718, -2.2963, 0.0325).
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset));
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(this.powerOffset, 0.9481, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    // Repeats the index-0 median exponent from the maximum line; keep both copies
                    // in step.
                    double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177), this.medianOffset, 2.7183, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                Formulas.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Percent model: maximum comes from SplineMath.powerTimes over a PercentCurves exponent with
     * medianOffset, base 2.7183 and factor 100.0, and the power term varies with age through
     * LogTerm instead of being a constant. AgeCurve.fillExtremeAges fills ages below 3 and from 96
     * to 99.
     */
    public final void computePercentWithAgeCurve(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    AgeCurve.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    // maximum and logMedian are set together as in computeWithFormulas; for index
                    // 1 the PercentCurves exponent takes LogTerm(weight, 0.1078, 0.5506) as its
                    // weight term.
                    double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                            this.medianOffset, 2.7183, 100.0));
                    // LogTerm(age, 1.197, 7.032) is evaluated here and again on the minimum line;
                    // both must carry the same coefficients so limitFactor and the lower limit use
                    // one power term.
                    double limitFactor = (LogTerm.evaluate(age, 1.197, 7.032) + this.powerOffset) * 1.645;
                    double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.185, -3.2395, 0.15209), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 1.197, 7.032), this.powerOffset, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        // readingRatio receives the same PercentCurves exponent, medianOffset and
                        // 100.0 as the maximum line, plus the reading.
                        double transformed = SplineMath.readingRatio(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                                this.medianOffset, 2.7183, 100.0, value);
                        Math.pow(2.7183, PercentSpread.exponent(this.powerOffset, 1.154, transformed, age, age, 0.185, -3.2395, 0.15209) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeCurve.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                AgeCurve.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                // Index 0 coefficients: PercentCurves(age, 0.0366, LogTerm(weight, 0.1595,
                // 0.7403), 0.0283) for the median, LogTerm(age, 0.6774, 4.7101) as the power term
                // and AgeTerm(age, 0.1156, -2.9595, 0.1414) as the spread.
                double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403), 0.0283), this.medianOffset,
                        2.7183, 100.0));
                double limitFactor = (LogTerm.evaluate(age, 0.6774, 4.7101) + this.powerOffset) * 1.645;
                double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.1156, -2.9595, 0.1414), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    // Index 0 relates the reading through PercentTransform.apply, with 100.0 as
                    // the last argument, where index 1 uses SplineMath.readingRatio.
                    double transformed = PercentTransform.apply(PercentCurves.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403), 0.0283), this.medianOffset, 2.7183, value, 100.0);
                    Math.pow(2.7183,
                            PercentSpread.exponent(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, transformed, age, age, 0.1156, -2.9595, 0.1414) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                AgeCurve.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Same steps and coefficients as computePercentWithAgeCurve in both sex branches; only the
     * fallback for the outer age bands differs, PercentCurves.fillExtremeAges here.
     */
    public final void computePercentWithPercentCurves(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    PercentCurves.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    // Editing a coefficient here without the matching line in
                    // computePercentWithAgeCurve and computePercentWithSpreadTerm makes the
                    // percent methods disagree for ages 3 to 96.
                    double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                            this.medianOffset, 2.7183, 100.0));
                    double limitFactor = (LogTerm.evaluate(age, 1.197, 7.032) + this.powerOffset) * 1.645;
                    double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.185, -3.2395, 0.15209), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 1.197, 7.032), this.powerOffset, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = SplineMath.readingRatio(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                                this.medianOffset, 2.7183, 100.0, value);
                        Math.pow(2.7183, PercentSpread.exponent(this.powerOffset, 1.154, transformed, age, age, 0.185, -3.2395, 0.15209) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    PercentCurves.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                PercentCurves.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403), 0.0283), this.medianOffset,
                        2.7183, 100.0));
                double limitFactor = (LogTerm.evaluate(age, 0.6774, 4.7101) + this.powerOffset) * 1.645;
                double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.1156, -2.9595, 0.1414), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = PercentTransform.apply(PercentCurves.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403), 0.0283), this.medianOffset, 2.7183, value, 100.0);
                    Math.pow(2.7183,
                            PercentSpread.exponent(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, transformed, age, age, 0.1156, -2.9595, 0.1414) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                PercentCurves.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /** Like {@link #computeWithFormulas}, with predicted value and lower limit scaled to 95%. */
    public final void computeReducedWithAgeTerm(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                // AgeTerm.fillExtremeAges fills the outer age bands; the 95/100 scaling applies
                // only inside the 3..96 band.
                if (age >= 0.0 && age < 3.0) {
                    AgeTerm.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    // The 95/100 factor is applied before Math.log, so logMedian already contains
                    // it, and minimum, built from logMedian, carries the same 95/100 factor. Worked:
                    // exponent 1.0 stores 2.7183 * 0.95 = 2.5824.
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset) * 95.0 / 100.0);
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    // Lower limit computed inline as 2.7183^(spread / (powerOffset + 0.8236) +
                    // logMedian). A powerOffset of -0.8236 makes the divisor 0 and the
                    // quotient infinite or NaN.
                    outcome.minimum = Math.pow(2.7183,
                            SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0) / (this.powerOffset + 0.8236) + logMedian);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        // Uses the unscaled median exponent and 0.0 where the percent methods pass
                        // 100.0, so the 95/100 factor on maximum does not reach the reading
                        // branch.
                        double transformed = SplineMath.readingRatio(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516),
                                this.medianOffset, 2.7183, 0.0, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeTerm.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                AgeTerm.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                // Index 0 counterpart: the same 95/100 factor on maximum, with median exponent
                // AgeTerm(age, 0.0865, logLinear(weight, 2.4135, -11.2281), 0.1177).
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset) * 95.0 / 100.0);
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                // Same inline lower limit as index 1 with divisor powerOffset + 0.9481; at
                // powerOffset 0 that divisor is 0.9481 and limitFactor is 1.5596245.
                outcome.minimum = Math.pow(2.7183,
                        SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0) / (this.powerOffset + 0.9481) + logMedian);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = SplineMath.readingRatio(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177),
                            this.medianOffset, 2.7183, 0.0, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                AgeTerm.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Maximum and minimum are computed exactly as in computeWithFormulas for both sex indices;
     * PercentTransform.fillExtremeAges covers ages below 3 and from 96 to 99.
     */
    public final void computeWithPercentTransform(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    PercentTransform.fillExtremeAges(1, subject, outcome);
                }
                // Age 3.0 enters this band, 96.0 skips it and reaches the 96..99 fallback, and
                // 99.5 matches no band, so outcome keeps whatever it held.
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset));
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 0.8236, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516), this.medianOffset, 2.7183, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    PercentTransform.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                PercentTransform.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset));
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(this.powerOffset, 0.9481, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177), this.medianOffset, 2.7183, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                PercentTransform.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Index 1 takes its median from AgeCurve.evaluate with 0.027 and logLinear(weight, 2.1211,
     * -9.6987) and a power constant of 1.154, while index 0 uses AgeTerm with 0.0574 and an
     * age-dependent power term. Lookup.fillExtremeAges fills the outer bands. These median
     * coefficients are the ones estimateAge searches against.
     */
    public final void computeWithLookup(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    Lookup.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeCurve.evaluate(age, 0.027, Curves.logLinear(weight, 2.1211, -9.6987), 0.1208) + this.medianOffset));
                    // At powerOffset 0, limitFactor = 1.154 * 1.645 = 1.89833, larger than the
                    // 0.8236 and 0.9481 cases of the other methods.
                    double limitFactor = (this.powerOffset + 1.154) * 1.645;
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0972, -2.3765, 0.0733), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 1.154, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = ValueTransform.apply(AgeCurve.evaluate(age, 0.027, Curves.logLinear(weight, 2.1211, -9.6987), 0.1208), this.medianOffset, 2.7183, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 1.154, transformed, age, 0.0972, -2.3765, 0.0733) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Lookup.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                Lookup.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0574, Curves.logLinear(weight, 2.2196, -10.342), 0.0881) + this.medianOffset));
                // Index 0 power term is Curves.logLinear(age, 0.085, 0.8866), evaluated again on
                // the minimum line; both copies must match.
                double limitFactor = (Curves.logLinear(age, 0.085, 0.8866) + this.powerOffset) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0798, -2.3268, 0.0327), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(Curves.logLinear(age, 0.085, 0.8866), this.powerOffset, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    Math.pow(ValueTransform.apply(AgeTerm.evaluate(age, 0.0574, Curves.logLinear(weight, 2.2196, -10.342), 0.0881), this.medianOffset, 2.7183, value),
                            Curves.logLinear(age, 0.085, 0.8866) + this.powerOffset);
                    Math.log(age);
                    // Spread exponent written out as ln(age) * 0.0798 - 2.3268 + 0.0327 +
                    // scaleOffset, the same three numbers given to SpreadTerm for the limit; at
                    // age 10 it is 0.183746 - 2.2941 = -2.110354 before scaleOffset.
                    Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + 0.0327 + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                Lookup.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Percent model with SpreadTerm.fillExtremeAges as the fallback for the outer age bands;
     * maximum and minimum use the same coefficients as computePercentWithAgeCurve for both sex
     * indices.
     */
    public final void computePercentWithSpreadTerm(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    SpreadTerm.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                            this.medianOffset, 2.7183, 100.0));
                    // At powerOffset 0, limitFactor is 1.645 times LogTerm(age, 1.197, 7.032); a
                    // negative sum gives a negative factor, which is passed to logSpread as is.
                    double limitFactor = (LogTerm.evaluate(age, 1.197, 7.032) + this.powerOffset) * 1.645;
                    double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.185, -3.2395, 0.15209), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 1.197, 7.032), this.powerOffset, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = SplineMath.readingRatio(PercentCurves.evaluate(age, 0.0544, LogTerm.evaluate(weight, 0.1078, 0.5506), 0.028543),
                                this.medianOffset, 2.7183, 100.0, value);
                        Math.pow(2.7183, PercentSpread.exponent(this.powerOffset, 1.154, transformed, age, age, 0.185, -3.2395, 0.15209) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    SpreadTerm.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                SpreadTerm.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = SplineMath.powerTimes(PercentCurves.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403), 0.0283), this.medianOffset,
                        2.7183, 100.0));
                double limitFactor = (LogTerm.evaluate(age, 0.6774, 4.7101) + this.powerOffset) * 1.645;
                double spread = SplineMath.logSpread(AgeTerm.evaluate(age, 0.1156, -2.9595, 0.1414), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = PercentTransform.apply(LogTerm.evaluate(age, 0.0366, LogTerm.evaluate(weight, 0.1595, 0.7403)), this.medianOffset, 2.7183, value, 100.0);
                    Math.pow(2.7183,
                            PercentSpread.exponent(LogTerm.evaluate(age, 0.6774, 4.7101), this.powerOffset, transformed, age, age, 0.1156, -2.9595, 0.1414) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                SpreadTerm.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Same limit calculation as computeWithFormulas, but the outer age bands go to
     * EquationDispatcher.applyEquation rather than a fillExtremeAges method.
     */
    public final void computeWithExternalFallback(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    EquationDispatcher.applyEquation(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset));
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 0.8236, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516), this.medianOffset, 2.7183, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    EquationDispatcher.applyEquation(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                EquationDispatcher.applyEquation(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset));
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(this.powerOffset, 0.9481, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177), this.medianOffset, 2.7183, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                EquationDispatcher.applyEquation(1, subject, outcome);
            }
        }
    }

    /**
     * Same limit calculation as computeWithFormulas; BoundaryValues.fillExtremeAges fills ages
     * below 3 and from 96 to 99.
     */
    public final void computeWithBoundaryValues(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    BoundaryValues.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset));
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 0.8236, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516), this.medianOffset, 2.7183, value);
                        Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                // The upper bound 99 is inclusive, so 99.0 is filled by the fallback while 99.01
                // leaves outcome unchanged.
                if (age >= 96.0 && age <= 99.0) {
                    BoundaryValues.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                BoundaryValues.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset));
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(this.powerOffset, 0.9481, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177), this.medianOffset, 2.7183, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                BoundaryValues.fillExtremeAges(1, subject, outcome);
            }
        }
    }

    /**
     * Delegates to ConcentrationModel.computeCurveV for sex index 0 or 1; as in applyModel, the
     * model is built before the check and the same curve runs for both indices.
     */
    public final void applyModelLimits(AgeAdjustedModel subject, Measurement outcome) {
        ConcentrationModel model = new ConcentrationModel(1);
        int gi = HashUtils.ordinal(subject.gender);
        if (gi != 0) {
            if (gi == 1) {
                model.computeCurveV(subject, outcome);
            }
        } else {
            model.computeCurveV(subject, outcome);
        }
    }

    /**
     * Runs ConcentrationModel.computeCurveX for ordinals 0 and 1 alike; any other ordinal leaves
     * outcome as it was.
     */
    public final void applyModelScores(AgeAdjustedModel subject, Measurement outcome) {
        ConcentrationModel model = new ConcentrationModel(1);
        int gi = HashUtils.ordinal(subject.gender);
        if (gi != 0) {
            if (gi == 1) {
                model.computeCurveX(subject, outcome);
            }
        } else {
            model.computeCurveX(subject, outcome);
        }
    }

    /**
     * Runs ConcentrationModel.computeCurveZ for ordinals 0 and 1 alike, using a fresh model each
     * call.
     */
    public final void applyModelPercentiles(AgeAdjustedModel subject, Measurement outcome) {
        ConcentrationModel model = new ConcentrationModel(1);
        int gi = HashUtils.ordinal(subject.gender);
        if (gi != 0) {
            if (gi == 1) {
                model.computeCurveZ(subject, outcome);
            }
        } else {
            model.computeCurveZ(subject, outcome);
        }
    }

    /**
     * Same limit calculation as computeWithFormulas, with Curves.fillExtremeAges for the outer age
     * bands; Curves.logLinear also supplies the weight term of each median exponent.
     */
    public final void computeWithCurves(AgeAdjustedModel subject, Measurement outcome) {
        int gi = HashUtils.ordinal(subject.gender);
        double weight = subject.bodyWeight;
        double age = subject.ageYears;
        if (gi != 0) {
            if (gi == 1) {
                if (age >= 0.0 && age < 3.0) {
                    Curves.fillExtremeAges(1, subject, outcome);
                }
                if (age >= 3.0 && age < 96.0) {
                    double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                            AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516) + this.medianOffset));
                    double limitFactor = (this.powerOffset + 0.8236) * 1.645;
                    double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.1017, -2.3549, 0.0459), this.scaleOffset, 2.7183, limitFactor, 1.0);
                    outcome.minimum = LowerLimit.compute(this.powerOffset, 0.8236, spread, logMedian, 2.7183);
                    float value = outcome.reading;
                    if (value > 0.0F) {
                        double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0234, Curves.logLinear(weight, 2.2633, -10.403), 0.1516), this.medianOffset, 2.7183, value);
                        Math.pow(2.718, Formulas.scaleExponent(this.powerOffset, 0.8236, transformed, age, 0.1017, -2.3549, 0.0459) + this.scaleOffset);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Curves.fillExtremeAges(1, subject, outcome);
                }
            }
        } else {
            if (age >= 0.0 && age < 3.0) {
                Curves.fillExtremeAges(1, subject, outcome);
            }
            if (age >= 3.0 && age < 96.0) {
                // Index 0 median uses logLinear(weight, 2.4135, -11.2281) inside AgeTerm with
                // 0.0865 and 0.1177; with powerOffset 0 the lower-limit power constant is 0.9481.
                double logMedian = Math.log(outcome.maximum = Math.pow(2.7183,
                        AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177) + this.medianOffset));
                double limitFactor = (this.powerOffset + 0.9481) * 1.645;
                double spread = SplineMath.logSpread(SpreadTerm.evaluate(age, 0.0718, -2.2963, 0.0325), this.scaleOffset, 2.7183, limitFactor, 1.0);
                outcome.minimum = LowerLimit.compute(this.powerOffset, 0.9481, spread, logMedian, 2.7183);
                float value = outcome.reading;
                if (value > 0.0F) {
                    double transformed = ValueTransform.apply(AgeTerm.evaluate(age, 0.0865, Curves.logLinear(weight, 2.4135, -11.2281), 0.1177), this.medianOffset, 2.7183, value);
                    Math.pow(2.7183, Formulas.scaleExponent(this.powerOffset, 0.9481, transformed, age, 0.0718, -2.2963, 0.0325) + this.scaleOffset);
                }
            }
            if (age >= 96.0 && age <= 99.0) {
                Curves.fillExtremeAges(1, subject, outcome);
            }
        }
    }
}
