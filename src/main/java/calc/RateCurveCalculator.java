/*
 * Computes predicted values for a Measurement from an AgeAdjustedModel's gender index, age and
 * body weight, with one coefficient set for index 0 and another for index 1. Each calculateRate
 * method splits age into three bands. Ages from 3 up to but not including 96 get log-scale
 * formulas, ages 0 to under 3 and 96 to 99 go to a fallback routine, and any other age or gender
 * index leaves the measurement as it was. In the formula band the maximum is written first, and
 * its logarithm then anchors the lower limit. The public fields baseValue, offsetB and offsetC are
 * state shared by every calculateRate method, so a caller sets them on the instance before
 * calling. findBestMatch instead grid-searches a value that fits the measured reading, and the
 * runRange methods delegate to a new ConcentrationModel.
 */
package calc;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import app.calc.ConcentrationModel;

import formulas.Formulas;
import curves.Curves;
import curves.CurveTerms;
import util.HashUtils;
import lookup.Lookup;
import common.Buffer;

/**
 * Fills a measurement's predicted maximum and lower limit from the model's age and body weight,
 * with separate coefficients for each gender index.
 */
public final class RateCurveCalculator {
    public final Buffer buffer = new Buffer();
    /**
     * Read by every calculateRate method. It is added to a per-gender constant or to an age term
     * to form the spread, and it is passed into each lower-limit calculation. As a field it starts
     * at 0.0 until a caller assigns it.
     */
    public double baseValue;
    /**
     * In the methods that build maximum with Math.pow, this is added to the log-scale prediction
     * before 2.7183 is raised to it. A value of 0.1 therefore multiplies maximum by about
     * 2.7183^0.1 ≈ 1.105. The same field also enters each score calculation.
     */
    public double offsetB;
    /**
     * Passed into every SplineMath.logSpread call that forms the lower-limit term, so changing it
     * moves minimum but never maximum.
     */
    public double offsetC;

    /**
     * Searches candidate values W from 25 to 100 in steps of 0.1 and stores the best one in
     * m.maximum. The best W gives the smallest absolute gap between ln W and the sum of a
     * fifth-degree polynomial in W/100 and a term built from body weight and the log of the
     * reading. Only ages 25 to 95 inclusive are searched. Outside that range m is left unchanged,
     * and m.minimum is never written here.
     */
    public void findBestMatch(AgeAdjustedModel model, Measurement m) {
        int gi = HashUtils.toGenderIndex(model.gender);
        double bw = model.bodyWeight;
        double age = model.ageYears;
        // Starting at 1.0E6 lets the first finite gap below that bound win, and because the test
        // uses strict <, a tie keeps the smaller W. If every gap is NaN, no candidate is accepted
        // and maximum receives bestX's starting value of 0.0.
        double best = 1.0E6;
        double bestX = 0.0;
        // Only indices 0 and 1 have cases and there is no default, so any other index returns with
        // m unchanged.
        switch (gi) {
            case 0:
                if (age >= 25.0 && age <= 95.0) {
                    // Step through 25..100 and keep the value whose curve is closest to the reading
                    for (double W = 25.0; W <= 100.0; W += 0.1) {
                        // Neither fev1 nor middle depends on W, so every iteration compares ln W
                        // against the same middle term and only the polynomial changes.
                        double fev1 = Math.log(m.reading);
                        double middle = LogTermFormula.compute(bw, 2.2196, fev1 + 10.342 + 0.0708);
                        // x maps the 25..100 range onto 0.25..1.0. Since W is built by repeated
                        // addition of 0.1, its values carry small rounding drift instead of being
                        // exact tenths.
                        double x = W / 100.0;
                        // For W = 50, x = 0.5 and the polynomial sums to about -0.0127, which
                        // divided by 0.0574 gives about -0.2216. The gap is then |3.912 + 0.2216 -
                        // middle| = |4.1336 - middle|.
                        double val = Math.abs(Math.log(W) - ((0.8873 * x * x * x * x * x + (1.4743 * x * x
                                + (0.3901 - 1.0579 * x) - 2.1007 * x * x * x - 0.1215 * x * x * x * x)) / 0.0574 + middle));
                        if (val < best) {
                            bestX = W;
                            best = val;
                        }
                    }
                    // Written only after the whole range is scanned, so m.maximum holds the best
                    // W, or 0.0 when nothing was accepted.
                    m.maximum = bestX;
                }
                break;
            case 1:
                if (age >= 25.0 && age <= 95.0) {
                    for (double W2 = 25.0; W2 <= 100.0; W2 += 0.1) {
                        double fev12 = Math.log(m.reading);
                        // Same search as case 0, but with its own body-weight constants in the
                        // middle term and a polynomial divided by -0.027, which flips the sign of
                        // the polynomial's contribution.
                        double middle2 = LogTermFormula.compute(bw, 2.1211, fev12 + 9.6987 + 0.0708);
                        double x2 = W2 / 100.0;
                        // For W2 = 50, x2 = 0.5 and the polynomial sums to about 0.0244, which
                        // divided by -0.027 gives about -0.9031. The gap is then |3.912 + 0.9031 -
                        // middle2| = |4.8151 - middle2|.
                        double val2 = Math.abs(Math.log(W2) - ((3.88024 * x2 * x2 * x2 * x2 * x2 + (10.27228 * x2 * x2 * x2
                                + (1.6029 * x2 + 0.0552 - 6.48449 * x2 * x2) - 9.86298 * x2 * x2 * x2 * x2)) / -0.027 + middle2));
                        if (val2 < best) {
                            bestX = W2;
                            best = val2;
                        }
                    }
                    m.maximum = bestX;
                }
                break;
        }
    }

    /**
     * Fills rr for ages 3 up to but not including 96 with a log-scale predicted maximum and a
     * lower limit derived from it, using one coefficient set per gender index. Ages 0 to under 3
     * and 96 to 99 go to Formulas.fillOutsideRange with argument 1. Ages below 0, above 99 or NaN,
     * and gender indices other than 0 or 1, leave rr untouched.
     */
    public void calculateRateA(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                // The lower bound 0 is inclusive and 3 exclusive, so an age of exactly 3.0 takes
                // the formula branch below instead.
                if (age >= 0.0 && age < 3.0) {
                    Formulas.fillOutsideRange(1, r, rr);
                }
                // The three age tests are separate ifs rather than else-ifs, but their ranges do
                // not overlap, so at most one runs for any age.
                if (age >= 3.0 && age < 96.0) {
                    // The body-weight term from Curves.logScale feeds
                    // AgeHeightFormula.logPrediction together with the age coefficients, and
                    // offsetB is added before 2.7183 is raised to the sum. This keeps maximum
                    // above zero for any finite exponent that does not underflow.
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB);
                    // logMax is taken after maximum is stored because the lower limit below is
                    // measured from it. Moving this above the assignment would feed a stale
                    // maximum into minimum.
                    double logMax = Math.log(rr.maximum);
                    // With baseValue at 0.0 the spread is 0.9481 × 1.645 ≈ 1.560, and each unit
                    // added to baseValue widens it by 1.645.
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.9481, limit, logMax, 2.7183);
                    // Only a strictly positive reading enters this branch; zero, negative and NaN
                    // readings skip it.
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                // The upper band includes 99.0, so an age of 99.5 matches none of the three tests
                // and rr keeps its previous values.
                if (age >= 96.0 && age <= 99.0) {
                    Formulas.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    Formulas.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    // Gender index 1 repeats the case 0 steps with its own constants. With
                    // baseValue at 0.0 this spread is 0.8236 × 1.645 ≈ 1.355.
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.8236, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Formulas.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Uses the same age bands and fallback pattern as calculateRateA, with
     * AgeLogFormula.fillOutsideRange as the fallback. Here maximum comes from
     * SplineMath.powerTimes over a CurveTerms.blend prediction, and the spread grows with age
     * through LogTermFormula.compute instead of using a fixed constant.
     */
    public void calculateRateB(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    AgeLogFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    // powerTimes receives offsetB, 2.7183 and 100.0 as separate arguments, so here
                    // the offset is not simply added to an exponent the way it is in
                    // calculateRateA.
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    // The age term from LogTermFormula.compute(age, 0.6774, 4.7101) is recomputed
                    // for the lower limit two lines below. Changing the coefficients in one call
                    // without the other would let spread and minimum disagree.
                    double spread = (LogTermFormula.compute(age, 0.6774, 4.7101) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1156, -2.9595, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = RatioScoreFormula.logitRatio(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106),
                                this.offsetB, 2.7183, rr.reading, 100.0);
                        Math.pow(2.7183,
                                SpreadFormula.scaledTerm(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, score, age, age, 0.1156, -2.9595, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeLogFormula.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    AgeLogFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    // Gender index 1 uses age coefficients 1.197 and 7.032 for the spread, and the
                    // lower limit takes the same term.
                    double spread = (LogTermFormula.compute(age, 1.197, 7.032) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.185, -3.2395, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 1.197, 7.032), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = SplineMath.readingRatio(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106),
                                this.offsetB, 2.7183, 100.0, rr.reading);
                        Math.pow(2.7183, SpreadFormula.scaledTerm(this.baseValue, 1.154, score, age, age, 0.185, -3.2395, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeLogFormula.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Computes maximum and minimum with exactly the formulas of calculateRateB for both gender
     * indices; only the fallback for the outer age bands differs, here
     * CurveTerms.fillOutsideRange.
     */
    public void calculateRateC(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    CurveTerms.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    // With the age term T from LogTermFormula.compute, the spread is (T +
                    // baseValue) × 1.645. For example, T = 0.5 and baseValue = 0.0 give 0.8225.
                    double spread = (LogTermFormula.compute(age, 0.6774, 4.7101) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1156, -2.9595, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = RatioScoreFormula.logitRatio(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106),
                                this.offsetB, 2.7183, rr.reading, 100.0);
                        Math.pow(2.7183,
                                SpreadFormula.scaledTerm(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, score, age, age, 0.1156, -2.9595, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    CurveTerms.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    CurveTerms.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    double spread = (LogTermFormula.compute(age, 1.197, 7.032) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.185, -3.2395, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 1.197, 7.032), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = SplineMath.readingRatio(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106),
                                this.offsetB, 2.7183, 100.0, rr.reading);
                        Math.pow(2.7183, SpreadFormula.scaledTerm(this.baseValue, 1.154, score, age, age, 0.185, -3.2395, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    CurveTerms.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Uses calculateRateA's prediction but scales maximum down to 95 percent. It builds minimum
     * inline by dividing the logSpread term by baseValue plus the gender constant and then adding
     * logMax. AgeHeightFormula.fillOutsideRange handles the outer bands.
     */
    public void calculateRateD(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    AgeHeightFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    // The product is multiplied by 95.0 before dividing by 100.0, so an unscaled
                    // prediction of 4.0 is stored as 3.8.
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB) * 95.0 / 100.0;
                    // logMax comes from the already reduced maximum, so the minimum carries the 95
                    // percent factor too.
                    double logMax = Math.log(rr.maximum);
                    // If baseValue equals -0.9481, this sum is zero, so the spread is 0 and the
                    // division in the minimum below has a zero divisor, giving an infinite or NaN
                    // minimum.
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    // Worked through: with logMax = ln 3.8 ≈ 1.335 and a limit term of -0.2,
                    // e^1.135 ≈ 3.111.
                    rr.minimum = Math.pow(2.7183,
                            SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0) / (this.baseValue + 0.9481) + logMax);
                    if (rr.reading > 0.0f) {
                        double score = SplineMath.readingRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, 0.0, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeHeightFormula.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    AgeHeightFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    // Gender index 1 applies the same 95 percent scaling, so here too the minimum
                    // is measured from the reduced maximum and divides by baseValue + 0.8236.
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB) * 95.0 / 100.0;
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    rr.minimum = Math.pow(2.7183,
                            SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0) / (this.baseValue + 0.8236) + logMax);
                    if (rr.reading > 0.0f) {
                        double score = SplineMath.readingRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, 0.0, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    AgeHeightFormula.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Computes maximum and minimum with the same formulas and constants as calculateRateA; the
     * outer age bands go to RatioScoreFormula.fillOutsideRange instead.
     */
    public void calculateRateE(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    RatioScoreFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.9481, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    RatioScoreFormula.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    RatioScoreFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.8236, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    RatioScoreFormula.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Maximum and minimum follow calculateRateA's formulas and constants, and
     * Curves.fillOutsideRange serves the outer age bands.
     */
    public void calculateRateF(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    Curves.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.9481, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Curves.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    Curves.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.8236, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.718, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Curves.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * The two gender indices use different formula families here. Index 0 predicts with
     * AgeHeightFormula.logPrediction and an age-dependent spread from Curves.logScale. Index 1
     * uses AgeLogFormula.logPrediction with the fixed spread constant 1.154. Both take their
     * lower-limit term from LogAgeFormula.logTerm and send ages outside 3 to under 96 to
     * Lookup.fillOutsideRange.
     */
    public void calculateRateG(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    Lookup.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0574, Curves.logScale(bw, 2.2196, -10.342), 0.0708) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    // The spread here depends on age: Curves.logScale(age, 0.085, 0.8866) plus
                    // baseValue, times 1.645. The same age term is passed as the first lower-limit
                    // argument two lines below.
                    double spread = (Curves.logScale(age, 0.085, 0.8866) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(LogAgeFormula.logTerm(age, 0.0798, -2.3268, 0.0114), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(Curves.logScale(age, 0.085, 0.8866), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        Math.pow(ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0574, Curves.logScale(bw, 2.2196, -10.342), 0.0708),
                                this.offsetB, 2.7183, rr.reading), Curves.logScale(age, 0.085, 0.8866) + this.baseValue);
                        Math.log(age);
                        Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + 0.0114 + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Lookup.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    Lookup.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeLogFormula.logPrediction(age, 0.027, Curves.logScale(bw, 2.1211, -9.6987), 0.0708) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    // Index 1 uses a fixed 1.154 instead of an age term, so with baseValue at 0.0
                    // the spread is 1.154 × 1.645 ≈ 1.898.
                    double spread = (this.baseValue + 1.154) * 1.645;
                    double limit = SplineMath.logSpread(LogAgeFormula.logTerm(age, 0.0972, -2.3765, 0.0114), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 1.154, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeLogFormula.logPrediction(age, 0.027, Curves.logScale(bw, 2.1211, -9.6987), 0.0708),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, Formulas.linearBlend(this.baseValue, 1.154, score, age, 0.0972, -2.3765, 0.0114) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    Lookup.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Same maximum and minimum formulas as calculateRateB for both gender indices, with
     * LogAgeFormula.fillOutsideRange for ages 0 to under 3 and 96 to 99.
     */
    public void calculateRateH(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    LogAgeFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    double spread = (LogTermFormula.compute(age, 0.6774, 4.7101) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1156, -2.9595, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = RatioScoreFormula.logitRatio(CurveTerms.blend(age, 0.0366, LogTermFormula.compute(bw, 0.1595, 0.7403), 0.0106),
                                this.offsetB, 2.7183, rr.reading, 100.0);
                        Math.pow(2.7183,
                                SpreadFormula.scaledTerm(LogTermFormula.compute(age, 0.6774, 4.7101), this.baseValue, score, age, age, 0.1156, -2.9595, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    LogAgeFormula.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    LogAgeFormula.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = SplineMath.powerTimes(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106), this.offsetB,
                            2.7183, 100.0);
                    double logMax = Math.log(rr.maximum);
                    double spread = (LogTermFormula.compute(age, 1.197, 7.032) + this.baseValue) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.185, -3.2395, 0.086), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(LogTermFormula.compute(age, 1.197, 7.032), this.baseValue, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = SplineMath.readingRatio(CurveTerms.blend(age, 0.0544, LogTermFormula.compute(bw, 0.1078, 0.5506), 0.0106),
                                this.offsetB, 2.7183, 100.0, rr.reading);
                        Math.pow(2.7183, SpreadFormula.scaledTerm(this.baseValue, 1.154, score, age, age, 0.185, -3.2395, 0.086) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    LogAgeFormula.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Same formulas and constants as calculateRateA for maximum and minimum. Ages outside 3 to
     * under 96 but within 0 to 99 are passed to EquationDispatcher.applyEquation with argument 1.
     */
    public void calculateRateI(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    EquationDispatcher.applyEquation(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.9481, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    EquationDispatcher.applyEquation(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    EquationDispatcher.applyEquation(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.8236, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    EquationDispatcher.applyEquation(1, r, rr);
                }
                break;
        }
    }

    /**
     * Mirrors calculateRateA for maximum and minimum, with RangeFallback.fillOutsideRange handling
     * the outer bands.
     */
    public void calculateRateJ(AgeAdjustedModel r, Measurement rr) {
        int gi = HashUtils.toGenderIndex(r.gender);
        double bw = r.bodyWeight;
        double age = r.ageYears;
        switch (gi) {
            case 0:
                if (age >= 0.0 && age < 3.0) {
                    RangeFallback.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.9481) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.0718, -2.2963, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.9481, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0865, Curves.logScale(bw, 2.4135, -11.2281), 0.0825),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.9481, score, age, 0.0718, -2.2963, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    RangeFallback.fillOutsideRange(1, r, rr);
                }
                break;
            case 1:
                if (age >= 0.0 && age < 3.0) {
                    RangeFallback.fillOutsideRange(1, r, rr);
                }
                if (age >= 3.0 && age < 96.0) {
                    rr.maximum = Math.pow(2.7183,
                            AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833) + this.offsetB);
                    double logMax = Math.log(rr.maximum);
                    double spread = (this.baseValue + 0.8236) * 1.645;
                    double limit = SplineMath.logSpread(AgeHeightFormula.logPrediction(age, 0.1017, -2.3549, 0.0503), this.offsetC, 2.7183, spread, 1.0);
                    rr.minimum = LowerLimitFormula.lowerLimit(this.baseValue, 0.8236, limit, logMax, 2.7183);
                    if (rr.reading > 0.0f) {
                        double score = ScoreFormula.logRatio(AgeHeightFormula.logPrediction(age, 0.0234, Curves.logScale(bw, 2.2633, -10.403), 0.0833),
                                this.offsetB, 2.7183, rr.reading);
                        Math.pow(2.7183, LinearTerms.sumTerms(this.baseValue, 0.8236, score, age, 0.1017, -2.3549, 0.0503) + this.offsetC);
                    }
                }
                if (age >= 96.0 && age <= 99.0) {
                    RangeFallback.fillOutsideRange(1, r, rr);
                }
                break;
        }
    }

    /**
     * Creates a new ConcentrationModel with argument 1 on every call and lets its computeCurveX
     * work on r and rr for gender index 0 or 1. No age band is checked and none of this instance's
     * fields are read, and any other index does nothing to rr.
     */
    public void runRangeA(AgeAdjustedModel r, Measurement rr) {
        ConcentrationModel se = new ConcentrationModel(1);
        int gi = HashUtils.toGenderIndex(r.gender);
        switch (gi) {
            case 0:
                se.computeCurveX(r, rr);
                break;
            case 1:
                se.computeCurveX(r, rr);
                break;
        }
    }

    /**
     * Works like runRangeA but calls computeCurveZ. The model is built before the gender check, so
     * one is created even when the index matches neither case.
     */
    public void runRangeB(AgeAdjustedModel r, Measurement rr) {
        ConcentrationModel se = new ConcentrationModel(1);
        int gi = HashUtils.toGenderIndex(r.gender);
        switch (gi) {
            case 0:
                se.computeCurveZ(r, rr);
                break;
            case 1:
                se.computeCurveZ(r, rr);
                break;
        }
    }
}
