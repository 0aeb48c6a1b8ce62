/*
 * Turns age, body weight, a gender code and a stored reading into values written to a
 * Measurement's maximum and minimum fields, with one coefficient set per method and gender code.
 * Every compute method reads the gender code through util.HashUtils.ordinal and acts only on codes
 * 0 and 1. The model methods A to J split age into bands: below 3 and from 96 to 99 go to a static
 * dispatch helper that differs per method, and 3 up to 96 is computed inline from log-scale curve
 * helpers. On that inline path, maximum comes from the curve plus the logOffset field, and minimum
 * comes from the log of that maximum together with the baseline and gain fields, so those three
 * fields should be set before a compute call. computePercentile instead searches percentiles for
 * the one closest to the reading, and four methods hand all work to a new ConcentrationModel.
 */
package calc;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import app.calc.ConcentrationModel;

public final class ResultCalculator {

    public final common.Buffer workspace = new common.Buffer();
    /**
     * Added to a per-gender constant, or to an age term in some methods, to form the width term
     * multiplied by 1.645 before SplineMath.logSpread, and passed again to
     * DatePickedHandler.lowerLimit; as a double field it is 0.0 until set, which leaves just the
     * constant, e.g. 0.9481 × 1.645 = 1.5596 for computeModelA's gender-0 curve.
     */
    public double baseline;
    /**
     * Passed as the second argument of each SplineMath.logSpread call, so on the inline paths it
     * shapes only the minimum and never the maximum.
     */
    public double gain;
    /**
     * Added to the log-scale curve value before raising 2.7183 to it, so in the methods that call
     * Math.pow directly (A, D, E, F, H, I, J) raising it by 1 multiplies the maximum by 2.7183; a
     * curve value of 0 with logOffset 0 gives a maximum of exactly 1 there, before computeModelD's
     * 0.95 factor.
     */
    public double logOffset;

    /**
     * Scans percentiles from 25 to 100 in steps of 0.1 and stores the one whose curve deviates least in log space.
     */
    public final void computePercentile(AgeAdjustedModel in, Measurement out) {
        // Code 1 and code 0 use different coefficient sets; any other code, and any age outside 25
        // up to but not including 96, leaves out.maximum as it was.
        int gender = util.HashUtils.ordinal(in.gender);
        // Candidates are formed by adding 0.1 again and again from 25.0 while the value stays at
        // most 100.0, so roughly 751 percentiles are tried on each call.
        double percentile = 25.0d;
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender != 0) {
            if (gender == 1 && x >= 25.0d && x < 96.0d) {
                // best starts at 0.0 and bestDiff at 1E06, so if no diff falls below 1E06 (NaN
                // diffs never compare lower) maximum is written as 0.0.
                double best = 0.0d;
                double bestDiff = 1E06;
                for (; percentile <= 100.0d; percentile += 0.1d) {
                    // c1 depends only on weight and the reading, not on the percentile, so it is
                    // the same on every pass and only the polynomial in p changes; the weight
                    // coefficients 2.1211, 9.6987 and 0.1484 also appear in computeModelF's
                    // gender-1 curve.
                    double c1 = MediaBundleAdapter.logSubtractSum(h, 2.1211d, 0.1484d + (Math.log(out.reading) + 9.6987d));
                    double p = percentile / 100.0d;
                    // The fifth-degree polynomial in p is divided by -0.027 and subtracted from
                    // c1, and the absolute gap to ln(percentile) is the score to minimise.
                    double diff = Math.abs(Math.log(percentile) - (c1 - (3.88024d * p * p * p * p * p + (10.27228d * p * p
                            * p + (1.6029d * p + 0.0552d - 6.48449d * p * p) - 9.86298d * p * p * p * p)) / -0.027d));
                    // Strict comparison keeps the lower percentile when two candidates score the
                    // same.
                    if (diff < bestDiff) {
                        best = percentile;
                        bestDiff = diff;
                    }
                }
                out.maximum = best;
            }
        } else if (x >= 25.0d && x < 96.0d) {
            double best = 0.0d;
            double bestDiff = 1E06;
            for (; percentile <= 100.0d; percentile += 0.1d) {
                // The weight coefficients 2.2196, 10.342 and 0.1589 and the divisor 0.0574 also
                // appear in computeModelF's gender-0 curve.
                double c1 = MediaBundleAdapter.logSubtractSum(h, 2.2196d, Math.log(out.reading) + 10.342d + 0.1589d);
                double p = percentile / 100.0d;
                // Worked case at percentile 50: p = 0.5, the polynomial sums to about -0.0127,
                // dividing by 0.0574 gives about -0.2217, so diff = |3.9120 − (c1 − 0.2217)|.
                double diff = Math.abs(Math.log(percentile) - ((0.8873d * p * p * p * p * p + (1.4743d * p * p
                        + (0.3901d - 1.0579d * p) - 2.1007d * p * p * p - 0.1215d * p * p * p * p)) / 0.0574d + c1));
                if (diff < bestDiff) {
                    best = percentile;
                    bestDiff = diff;
                }
            }
            out.maximum = best;
        }
        // Calling getClass dereferences out, so a null out throws NullPointerException here even
        // on paths that never read it.
        out.getClass();
    }

    public final void computeStandard(AgeAdjustedModel in, Measurement out) {
        // A new ConcentrationModel with argument 1 is built on every call, so its instance state
        // starts fresh each time.
        ConcentrationModel model = new ConcentrationModel(1);
        // Codes 0 and 1 both reach computeCurveB with the same arguments; any other code does
        // nothing but the null check at the end.
        int gender = util.HashUtils.ordinal(in.gender);
        if (gender != 0) {
            if (gender == 1) {
                model.computeCurveB(in, out);
            }
        } else {
            model.computeCurveB(in, out);
        }
        out.getClass();
    }

    public final void computeModelA(AgeAdjustedModel in, Measurement out) {
        // The code-0 and code-1 blocks are separate if statements, but a code can match only one
        // of them.
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            // Ages from 0 up to but not including 3 go to formulas.Formulas.dispatchRange with
            // selector 1; negative ages match no band and leave out untouched.
            if (x >= 0.0d && x < 3.0d) {
                formulas.Formulas.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                double L = OrientationMapper.logDiffSum(x, 0.0865d, curves.Curves.logSum(h, 2.4135d, -11.2281d), 0.1684d);
                double L0 = this.logOffset;
                // Raising 2.7183 to L + logOffset gives the maximum; e.g. L = 0.5 with logOffset 0
                // gives about 1.6487.
                double v = Math.pow(2.7183d, L + L0);
                out.maximum = v;

                // The log of the stored maximum, not L itself, feeds lowerLimit, so the minimum
                // follows any change in how the maximum is formed.
                double Lv = Math.log(v);
                double se = ClipboardCodeMapper.logLinearSum(x, 0.0718D, -2.2963D, 0.0794D);
                // With baseline 0 this is 0.9481 × 1.645 = 1.5596; the same 0.9481 is passed to
                // lowerLimit below and the two must stay equal.
                double innerCi = (this.baseline + 0.9481D) * 1.645D;
                double seFinal = SplineMath.logSpread(se, this.gain, 2.7183D, innerCi, 1.0D);
                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.9481D, seFinal, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(L, L0, 2.7183D, reading);
                    double E = formulas.Formulas.exponentTerm(this.baseline, 0.9481D, V, x, 0.0718D, -2.2963D, 0.0794D) + this.gain;
                    Math.pow(2.7183D, E);
                }
            }
            // The top band includes 99 itself, but ages above 99 match no band and produce no
            // output.
            if (x >= 96.0d && x <= 99.0d) {
                formulas.Formulas.dispatchRange(1, in, out);
            }
        }
        if (gender == 1) {
            if (x >= 0.0d && x < 3.0d) {
                formulas.Formulas.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                double L = OrientationMapper.logDiffSum(x, 0.0234D,
                        curves.Curves.logSum(h, 2.2633D, -10.403D),
                        0.1555D);
                double L0 = this.logOffset;
                double v = Math.pow(2.7183D, L + L0);
                out.maximum = v;

                double Lv = Math.log(v);
                double seTerm = ClipboardCodeMapper.logLinearSum(x, 0.1017D, -2.3549D, 0.081D);
                // With baseline 0 this is 0.8236 × 1.645 = 1.3548; the 0.8236 must match the
                // lowerLimit argument below.
                double innerCi = (this.baseline + 0.8236D) * 1.645D;
                double seFinal = SplineMath.logSpread(seTerm, this.gain, 2.7183D, innerCi, 1.0D);
                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.8236D, seFinal, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(L, L0, 2.7183D, reading);
                    double E = formulas.Formulas.exponentTerm(this.baseline, 0.8236D, V, x, 0.1017D, -2.3549D, 0.081D) + this.gain;
                    Math.pow(2.7183D, E);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                formulas.Formulas.dispatchRange(1, in, out);
            }
        }
        out.getClass();
    }

    public final void computeModelB(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);

        double h = in.bodyWeight;
        double x = in.ageYears;

        // The gender-0 block ends in a return, so the code after it handles only code 1, once
        // other codes have been turned away.
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                CalendarMonthContent.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // This curve uses offsetLogSum and SplineMath.powerTimes with a factor argument of
                // 100.0; computeModelC and computeModelG repeat the same steps and coefficients
                // for both codes and differ only in the helper for ages outside 3 to 96.
                double z = curves.HashCodes.offsetLogSum(x, 0.0366d, MediaBundleAdapter.logSubtractSum(h, 0.1595d, 0.7403d), 0.0079d);
                double L0 = this.logOffset;
                double v = SplineMath.powerTimes(z, L0, 2.7183d, 100.0d);
                out.maximum = v;

                double Lv = Math.log(v);
                double innerInner = OrientationMapper.logDiffSum(x, 0.1156d, -2.9595d, 0.0381d);
                // Where computeModelA uses a fixed constant, an age term from logSubtractSum(x,
                // 0.6774, 4.7101) is used here and computed again inside the lowerLimit call
                // below, so both copies must keep the same coefficients.
                double dd = MediaBundleAdapter.logSubtractSum(x, 0.6774d, 4.7101d) + this.baseline;
                double se = SplineMath.logSpread(innerInner, this.gain, 2.7183D, (dd * 1.645D), 1.0D);
                // The argument order differs from computeModelA: the age term comes first and
                // baseline second.
                double Z = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 0.6774d, 4.7101d), this.baseline, se, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(
                            OrientationMapper.logDiffSum(x, 0.0865d, curves.Curves.logSum(h, 2.4135d, -11.2281d), 0.1684d),
                            L0, 2.7183D, reading);
                    double a3 = formulas.Formulas.exponentTerm(this.baseline, 0.9481D, V, x, 0.0718D, -2.2963D, 0.0794D) + this.gain;
                    Math.pow(2.7183D, a3);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                CalendarMonthContent.dispatchRange(1, in, out);
            }
            out.getClass();
            return;
        }

        // Codes other than 0 and 1 run only the null check.
        if (gender != 1) {
            out.getClass();
            return;
        }

        if (x >= 0.0d && x < 3.0d) {
            CalendarMonthContent.dispatchRange(1, in, out);
        }
        if (x >= 3.0d && x < 96.0d) {
            double z = curves.HashCodes.offsetLogSum(x, 0.0544d, MediaBundleAdapter.logSubtractSum(h, 0.1078d, 0.5506d), 0.005486d);
            double L0 = this.logOffset;

            double v = SplineMath.powerTimes(z, L0, 2.7183, 100.0);
            out.maximum = v;
            double Lv = Math.log(v);

            double innerInner = OrientationMapper.logDiffSum(x, 0.185d, -3.2395d, 0.03072d);
            // The age term is computed again with the same coefficients inside the lowerLimit call
            // below, and the two must stay in step.
            double base = MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d);
            double dd = base + this.baseline;
            double se = SplineMath.logSpread(innerInner, this.gain, 2.7183, dd * 1.645d, 1.0);

            double Z = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d), this.baseline, se, Lv, 2.7183D);
            out.minimum = Z;

            float reading = out.reading;
            if (reading > 0.0f) {
                double V = SplineMath.readingRatio(z, L0, 2.7183, 100.0, reading);
                double a3 = EnumCodeMapper.logLinearCombination(this.baseline, 1.154D, V, x, x, 0.185D, -3.2395D, 0.03072D)
                        + this.gain;
                Math.pow(2.7183D, a3);
            }
        }
        if (x >= 96.0d && x <= 99.0d) {
            CalendarMonthContent.dispatchRange(1, in, out);
        }

        out.getClass();
    }

    public final void computeModelC(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                curves.HashCodes.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // These gender-0 steps match computeModelB; ages outside 3 to 96 go to
                // curves.HashCodes.dispatchRange instead.
                double k = curves.HashCodes.offsetLogSum(x, 0.0366d, MediaBundleAdapter.logSubtractSum(h, 0.1595d, 0.7403d), 0.0079d);
                double L0 = this.logOffset;
                double v = SplineMath.powerTimes(k, L0, 2.7183D, 100.0D);
                out.maximum = v;

                double Lv = Math.log(v);
                double innerInner = OrientationMapper.logDiffSum(x, 0.1156D, -2.9595D, 0.0381D);
                // The age term is added to baseline before scaling by 1.645, and is recomputed as
                // lowerLimit's first argument two lines down.
                double ci = (MediaBundleAdapter.logSubtractSum(x, 0.6774D, 4.7101D) + this.baseline) * 1.645D;
                double innerOuter = SplineMath.logSpread(innerInner, this.gain, 2.7183D, ci, 1.0D);
                out.minimum = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 0.6774D, 4.7101D), this.baseline, innerOuter, Lv, 2.7183D);

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = StateLabelMapper.powerNormalizedRatio(k, L0, 2.7183D, reading, 100.0D);

                    double Eval = EnumCodeMapper.logLinearCombination(MediaBundleAdapter.logSubtractSum(x, 0.6774D, 4.7101D), this.baseline, V, x, x, 0.1156D, -2.9595D, 0.0381D) + this.gain;
                    Math.pow(2.7183D, Eval);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                curves.HashCodes.dispatchRange(1, in, out);
            }
        } else if (gender != 1) {
            out.getClass();
            return;
        } else {
            if (x >= 0.0d && x < 3.0d) {
                curves.HashCodes.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // The gender-1 curve and width term use the same coefficients as computeModelB's
                // code-1 path.
                double first = curves.HashCodes.offsetLogSum(x, 0.0544d, MediaBundleAdapter.logSubtractSum(h, 0.1078d, 0.5506d), 0.005486d);
                double L0 = this.logOffset;
                double v = SplineMath.powerTimes(first, L0, 2.7183d, 100.0d);
                out.maximum = v;

                double Lv = Math.log(v);
                double seBase = OrientationMapper.logDiffSum(x, 0.185d, -3.2395d, 0.03072d);
                double ci = (MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d) + this.baseline) * 1.645d;
                double seAdjusted = SplineMath.logSpread(seBase, this.gain, 2.7183, ci, 1.0D);
                out.minimum = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d), this.baseline, seAdjusted, Lv, 2.7183d);

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = SplineMath.readingRatio(first, L0, 2.7183d, 100.0d, reading);
                    double E = EnumCodeMapper.logLinearCombination(this.baseline, 1.154d, V, x, x, 0.185d, -3.2395d, 0.03072d) + this.gain;
                    Math.pow(2.7183d, E);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                curves.HashCodes.dispatchRange(1, in, out);
            }
        }
        out.getClass();
    }

    public final void computeModelD(AgeAdjustedModel in, Measurement out) {
        // This method follows computeModelA, but maximum and minimum both carry a 95/100 factor,
        // and the minimum is formed inline as 2.7183^(se/denom + Lv). For L + logOffset =
        // 1, the maximum is 2.7183 × 0.95 = 2.5824.
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                OrientationMapper.dispatchRender(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                double L = OrientationMapper.logDiffSum(x, 0.0865d,
                        curves.Curves.logSum(h, 2.4135d, -11.2281d),
                        0.1684d);
                double L0 = this.logOffset;

                double v = Math.pow(2.7183d, L + L0) * 95.0d / 100.0d;
                out.maximum = v;

                // Because v already carries the 0.95 factor, Lv is ln(0.95) ≈ -0.0513 lower than
                // in computeModelA, and that shift carries into the minimum.
                double Lv = Math.log(v);
                // denom serves twice: multiplied by 1.645 as logSpread's width argument and as the
                // divisor of its result; with baseline 0 these are 1.5596 and 0.9481, and a
                // baseline of -0.9481 makes the divisor zero, giving an infinite or NaN exponent.
                double denom = this.baseline + 0.9481d;
                double se = SplineMath.logSpread(
                        ClipboardCodeMapper.logLinearSum(x, 0.0718d, -2.2963d, 0.0794d),
                        this.gain,
                        2.7183d,
                        denom * 1.645d,
                        1.0D
                );
                // Worked case: with baseline 0, Lv 0 and logSpread returning 0.9481, the exponent
                // is 1 and the minimum is 2.7183.
                out.minimum = Math.pow(2.7183D, se / denom + Lv);

                float reading = out.reading;
                if (reading > 0.0f) {
                    double Vv = SplineMath.readingRatio(
                            curves.Curves.logSum(x, 0.0865d, curves.Curves.logSum(h, 2.4135d, -11.2281d)),
                            this.logOffset,
                            2.7183D,
                            0.0d,
                            reading
                    );
                    double theta2 = RequestTypeMapper.linearExpression(this.baseline, 0.9481d, Vv, x, 0.0718d, -2.2963d)
                            + this.gain;
                    Math.pow(2.7183D, theta2);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                OrientationMapper.dispatchRender(1, in, out);
            }
            out.getClass();
            return;
        }
        // Codes other than 0 and 1 run only the null check.
        if (gender != 1) {
            out.getClass();
            return;
        }
        if (x >= 0.0d && x < 3.0d) {
            OrientationMapper.dispatchRender(1, in, out);
        }
        if (x >= 3.0d && x < 96.0d) {
            double L = OrientationMapper.logDiffSum(x, 0.0234D,
                    curves.Curves.logSum(h, 2.2633D, -10.403D),
                    0.1555D);
            double L0 = this.logOffset;
            double v = Math.pow(2.7183D, L + L0) * 95.0D / 100.0D;
            out.maximum = v;

            double Lv = Math.log(v);
            double innerInner = ClipboardCodeMapper.logLinearSum(x, 0.1017D, -2.3549D, 0.081D);
            // With baseline 0 denom is 0.8236, and the width argument becomes 0.8236 × 1.645 =
            // 1.3548.
            double denom = this.baseline + 0.8236D;
            double innerOuter = SplineMath.logSpread(innerInner, this.gain, 2.7183D, denom * 1.645D, 1.0D);
            out.minimum = Math.pow(2.7183D, innerOuter / denom + Lv);
            float reading = out.reading;
            if (reading > 0.0f) {
                double Vv = SplineMath.readingRatio(
                        L,
                        this.logOffset,
                        2.7183D,
                        0.0D,
                        reading
                );
                double theta2 = formulas.Formulas.exponentTerm(this.baseline, 0.8236D, Vv, x, 0.1017D, -2.3549D, 0.081D)
                        + this.gain;
                Math.pow(2.7183D, theta2);
            }
        }
        if (x >= 96.0d && x <= 99.0d) {
            OrientationMapper.dispatchRender(1, in, out);
        }
        out.getClass();
    }

    public final void computeModelE(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                StateLabelMapper.dispatchUpdate(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // For both codes the maximum and minimum match computeModelA; only the helper for
                // ages outside 3 to 96 differs, here StateLabelMapper.dispatchUpdate.
                double L = OrientationMapper.logDiffSum(x, 0.0865d,
                        curves.Curves.logSum(h, 2.4135d, -11.2281d),
                        0.1684d);
                double L0 = this.logOffset;

                double v = Math.pow(2.7183d, L + L0);
                out.maximum = v;

                double Lv = Math.log(v);
                double se = SplineMath.logSpread(
                        ClipboardCodeMapper.logLinearSum(x, 0.0718d, -2.2963d, 0.0794d),
                        this.gain,
                        2.7183d,
                        (this.baseline + 0.9481d) * 1.645d,
                        1.0D
                );
                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.9481d, se, Lv, 2.7183d);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double Vv = BrightnessMapper.ratioPowDivide(
                            L,
                            this.logOffset,
                            2.7183D,
                            reading
                    );
                    double theta2 = formulas.Formulas.exponentTerm(this.baseline, 0.9481d, Vv, x, 0.0718d, -2.2963d, 0.0794d)
                            + this.gain;
                    Math.pow(2.7183D, theta2);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                StateLabelMapper.dispatchUpdate(1, in, out);
            }
            out.getClass();
            return;
        }

        // Codes other than 0 and 1 run only the null check.
        if (gender != 1) {
            out.getClass();
            return;
        }

        if (x >= 0.0d && x < 3.0d) {
            StateLabelMapper.dispatchUpdate(1, in, out);
        }
        if (x >= 3.0d && x < 96.0d) {
            // Same gender-1 coefficients as computeModelA.
            double L = OrientationMapper.logDiffSum(x, 0.0234D,
                    curves.Curves.logSum(h, 2.2633D, -10.403D),
                    0.1555D);
            double L0 = this.logOffset;
            double v = Math.pow(2.7183D, L + L0);
            out.maximum = v;

            double Lv = Math.log(v);
            double innerInner = ClipboardCodeMapper.logLinearSum(x, 0.1017D, -2.3549D, 0.081D);
            double innerOuter = SplineMath.logSpread(innerInner, this.gain, 2.7183D, (this.baseline + 0.8236D) * 1.645D, 1.0D);
            double Z = DatePickedHandler.lowerLimit(this.baseline, 0.8236D, innerOuter, Lv, 2.7183D);
            out.minimum = Z;

            float reading = out.reading;
            if (reading > 0.0f) {
                double Vv = BrightnessMapper.ratioPowDivide(
                        L,
                        this.logOffset,
                        2.7183D,
                        reading
                );
                double theta2 = formulas.Formulas.exponentTerm(this.baseline, 0.8236D, Vv, x, 0.1017D, -2.3549D, 0.081D) + this.gain;
                Math.pow(2.7183D, theta2);
            }
        }
        if (x >= 96.0d && x <= 99.0d) {
            StateLabelMapper.dispatchUpdate(1, in, out);
        }
        out.getClass();
        return;
    }

    public final void computeModelF(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                OutOfRangeHandler.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // Gender 0 uses its own coefficient set (0.0574, 2.2196, -10.342, 0.1589), whose
                // weight coefficients and divisor also appear in computePercentile's gender-0
                // search.
                double base = OrientationMapper.logDiffSum(x, 0.0574d,
                        curves.Curves.logSum(h, 2.2196d, -10.342d),
                        0.1589d);
                // Same form as computeModelA's maximum, with logOffset added before
                // exponentiating.
                double v = Math.pow(2.7183d, this.logOffset + base);
                out.maximum = v;
                double Lv = Math.log(v);

                double seBase = ClipboardCodeMapper.logLinearSum(x, 0.0798d, -2.3268d, 0.1096d);
                double L0 = this.logOffset;
                // An age term from logSum(x, 0.085, 0.8866) replaces the fixed constant; it is
                // computed again as lowerLimit's first argument, so both copies must match.
                double outerPart = (curves.Curves.logSum(x, 0.085d, 0.8866d) + this.baseline) * 1.645;
                double dd = SplineMath.logSpread(seBase, this.gain, 2.7183d, outerPart, 1.0D);

                double Z = DatePickedHandler.lowerLimit(curves.Curves.logSum(x, 0.085d, 0.8866d),
                        this.baseline, dd, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(base, L0, 2.7183D, reading);
                    Math.pow(V, curves.Curves.logSum(x, 0.085d, 0.8866d) + this.baseline);
                    Math.log(x);
                    Math.pow(2.7183D, Math.log(x) * 0.0798 + -2.3268 + 0.1096 + this.gain);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                OutOfRangeHandler.dispatchRange(1, in, out);
            }
        } else if (gender != 1) {
            out.getClass();
        } else {
            if (x >= 0.0d && x < 3.0d) {
                OutOfRangeHandler.dispatchRange(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // Gender 1 builds its curve through CalendarMonthContent.logTermSum instead of
                // logDiffSum; the weight coefficients 2.1211, -9.6987 and 0.1484 also appear in
                // computePercentile's gender-1 search.
                double base = CalendarMonthContent.logTermSum(x, 0.027d,
                        curves.Curves.logSum(h, 2.1211d, -9.6987d),
                        0.1484d);
                double v = Math.pow(2.7183d, base + this.logOffset);
                out.maximum = v;
                double Lv = Math.log(v);

                double seBase = ClipboardCodeMapper.logLinearSum(x, 0.0972d, -2.3765d, 0.1016d);
                double L0 = this.logOffset;
                // With baseline 0 this is 1.154 × 1.645 = 1.8983; the 1.154 must match the
                // lowerLimit argument below.
                double outerPart = (this.baseline + 1.154d) * 1.645;
                double dd = SplineMath.logSpread(seBase, this.gain, 2.7183d, outerPart, 1.0D);

                double Z = DatePickedHandler.lowerLimit(this.baseline, 1.154d, dd, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(base, L0, 2.7183D, reading);
                    Math.pow(2.7183D, formulas.Formulas.exponentTerm(this.baseline, 1.154d, V, x, 0.0972d, -2.3765d, 0.1016d) + this.gain);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                OutOfRangeHandler.dispatchRange(1, in, out);
            }
        }

        out.getClass();
    }

    public final void computeModelG(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;

        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                ClipboardCodeMapper.dispatchPop(1, in, out);
            }
            if (x >= 3.0d && x < 96.0d) {
                // The maximum and minimum match computeModelB for both codes; ages outside 3 to 96
                // go to ClipboardCodeMapper.dispatchPop instead.
                double z = curves.HashCodes.offsetLogSum(x, 0.0366d, MediaBundleAdapter.logSubtractSum(h, 0.1595d, 0.7403d), 0.0079d);
                double L0 = this.logOffset;
                double v = SplineMath.powerTimes(z, L0, 2.7183D, 100.0D);
                out.maximum = v;

                double Lv = Math.log(v);
                double innerInner = OrientationMapper.logDiffSum(x, 0.1156d, -2.9595d, 0.0381d);
                double dd = MediaBundleAdapter.logSubtractSum(x, 0.6774d, 4.7101d) + this.baseline;
                double se = SplineMath.logSpread(innerInner, this.gain, 2.7183D, (dd * 1.645D), 1.0D);
                double Z = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 0.6774d, 4.7101d), this.baseline, se, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = StateLabelMapper.powerNormalizedRatio(z, L0, 2.7183D, reading, 100.0D);
                    double a3 = EnumCodeMapper.logLinearCombination(MediaBundleAdapter.logSubtractSum(x, 0.6774d, 4.7101d), this.baseline, V, x, x, 0.1156D, -2.9595D, 0.0381D)
                            + this.gain;
                    Math.pow(2.7183D, a3);
                }
            }
            if (x >= 96.0d && x <= 99.0d) {
                ClipboardCodeMapper.dispatchPop(1, in, out);
            }
            out.getClass();
            return;
        }

        // Codes other than 0 and 1 run only the null check.
        if (gender != 1) {
            out.getClass();
            return;
        }

        if (x >= 0.0d && x < 3.0d) {
            ClipboardCodeMapper.dispatchPop(1, in, out);
        }
        if (x >= 3.0d && x < 96.0d) {
            double z = curves.HashCodes.offsetLogSum(x, 0.0544d, MediaBundleAdapter.logSubtractSum(h, 0.1078d, 0.5506d), 0.005486d);
            double L0 = this.logOffset;

            double v = SplineMath.powerTimes(z, L0, 2.7183, 100.0);
            out.maximum = v;
            double Lv = Math.log(v);

            double innerInner = OrientationMapper.logDiffSum(x, 0.185d, -3.2395d, 0.03072d);
            // The age term is computed again with the same coefficients as lowerLimit's first
            // argument below.
            double base = MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d);
            double dd = base + this.baseline;
            double se = SplineMath.logSpread(innerInner, this.gain, 2.7183, dd * 1.645d, 1.0);

            double Z = DatePickedHandler.lowerLimit(MediaBundleAdapter.logSubtractSum(x, 1.197d, 7.032d), this.baseline, se, Lv, 2.7183D);
            out.minimum = Z;

            float reading = out.reading;
            if (reading > 0.0f) {
                double V = SplineMath.readingRatio(z, L0, 2.7183, 100.0, reading);
                double a3 = EnumCodeMapper.logLinearCombination(this.baseline, 1.154D, V, x, x, 0.185D, -3.2395D, 0.03072D)
                        + this.gain;
                Math.pow(2.7183D, a3);
            }
        }
        if (x >= 96.0d && x <= 99.0d) {
            ClipboardCodeMapper.dispatchPop(1, in, out);
        }

        out.getClass();
    }

    public final void computeModelH(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            // The maximum and minimum match computeModelA for both codes;
            // EquationDispatcher.applyEquation handles ages outside 3 to 96.
            if(x >= 0.0 && x < 3.0) {
                EquationDispatcher.applyEquation(1,in,  out);
            }
            if (x >= 3.0 && x < 96.0) {
                // b and w split computeModelA's nested call into two steps and give the same
                // value.
                double b = curves.Curves.logSum(h, 2.4135, -11.2281);
                double w = OrientationMapper.logDiffSum(x, 0.0865, b, 0.1684);
                double L0 = this.logOffset;
                double v = Math.pow(2.7183, w + L0);
                out.maximum = v;

                double lnL = Math.log(v);
                double seBase = ClipboardCodeMapper.logLinearSum(x, 0.0718, -2.2963, 0.0794);
                double scaledForSe = (this.baseline + 0.9481) * 1.645;
                double se = SplineMath.logSpread(seBase, this.gain, 2.7183, scaledForSe, 1.0);
                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.9481, se, lnL, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(w, L0, 2.7183D, reading);
                    double arg = (formulas.Formulas.exponentTerm(this.baseline, 0.9481, V, x, 0.0718, -2.2963, 0.0794) + this.gain);
                    Math.pow(2.7183D, arg);
                }
            }
            if(x >= 96.0 && x <= 99.0) {
                EquationDispatcher.applyEquation(1, in, out);
            }
        } else  if (gender == 1) {
            if (x >= 0.0 && x < 3.0) {
                EquationDispatcher.applyEquation(1, in, out);
            }
            if (x >= 3.0 && x < 96.0) {
                double b = curves.Curves.logSum(h, 2.2633D, -10.403D);
                double w = OrientationMapper.logDiffSum(x, 0.0234D, b, 0.1555D);

                double L0 = this.logOffset;
                double v = Math.pow(2.7183D, w + L0);
                out.maximum = v;

                double lnL = Math.log(v);
                double seAdjusted = ClipboardCodeMapper.logLinearSum(x, 0.1017D, -2.3549D, 0.081D);
                double ci = (this.baseline + 0.8236D) * 1.645D;
                double se = SplineMath.logSpread(seAdjusted, this.gain, 2.7183, ci, 1.0);

                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.8236D, se, lnL, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(w, L0, 2.7183, reading);
                    double arg = formulas.Formulas.exponentTerm(this.baseline, 0.8236D, V, x, 0.1017D, -2.3549D, 0.081D) + this.gain;
                    Math.pow(2.7183D, arg);
                }
            }
            if(x >= 96.0 && x <= 99.0) {
                EquationDispatcher.applyEquation(1, in, out);
            }
        }
        out.getClass();
    }

    public final void computeModelI(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                // The maximum and minimum match computeModelA for both codes;
                // RequestTypeMapper.dispatchSync handles ages outside 3 to 96.
                RequestTypeMapper.dispatchSync(1, in, out);
            }
            if(x >= 3.0d && x < 96.0d) {
                double b = curves.Curves.logSum(h, 2.4135d, -11.2281d);
                double seBase = OrientationMapper.logDiffSum(x, 0.0865d, b, 0.1684d);
                double L0 = this.logOffset;
                double v = Math.pow(2.7183d, seBase + L0);
                out.maximum = v;

                double Lv = Math.log(v);
                double innerInner = ClipboardCodeMapper.logLinearSum(x, 0.0718d, -2.2963d, 0.0794d);
                double outerPart = (this.baseline + 0.9481d) * 1.645D;
                double innerOuter = SplineMath.logSpread(innerInner, this.gain, 2.7183d, outerPart, 1.0D);
                double Z = DatePickedHandler.lowerLimit(this.baseline, 0.9481D, innerOuter, Lv, 2.7183D);
                out.minimum = Z;

                float reading = out.reading;
                if (reading > 0.0f) {
                    double V = BrightnessMapper.ratioPowDivide(seBase, L0, 2.7183D, reading);
                    double innerCalc = formulas.Formulas.exponentTerm(this.baseline, 0.9481D, V, x, 0.0718d, -2.2963D, 0.0794D) + this.gain;
                    Math.pow(2.7183D, innerCalc);
                }
            }
            if (x >= 96.0 && x <= 99.0) {
                RequestTypeMapper.dispatchSync(1, in, out);
            }
        }
        // Code 0 also reaches this check after its own block and returns here, so the steps below
        // run only for code 1.
        if (gender != 1) {
            out.getClass();
            return;
        }

        if (x >= 0.0 && x < 3.0) {
            RequestTypeMapper.dispatchSync(1, in, out);
        }

        // The bound 96 is an int literal, widened to 96.0 in the comparison, so the band is the
        // same as in the other methods.
        if (x >=3.0 && x < 96) {
            double b = curves.Curves.logSum(h, 2.2633D, -10.403D);
            double t = OrientationMapper.logDiffSum(x, 0.0234d, b, 0.1555d);
            // Same maximum as computeModelA's code-1 path, with logOffset read straight from the
            // field.
            double v = Math.pow(2.7183D, t + this.logOffset);
            out.maximum = v;

            double Lv = Math.log(v);

            double innerInner = ClipboardCodeMapper.logLinearSum(x, 0.1017d, -2.3549d, 0.081d);
            double scaledSe = (this.baseline + 0.8236D) * 1.645D;
            double innerOuter = SplineMath.logSpread(innerInner, this.gain, 2.7183D, scaledSe, 1.0);

            out.minimum = DatePickedHandler.lowerLimit(this.baseline, 0.8236D, innerOuter, Lv, 2.7183D);

            float reading = out.reading;
            if (reading > 0.0f) {
                double V = BrightnessMapper.ratioPowDivide(t, this.logOffset, 2.7183D, reading);
                double innerCalc = formulas.Formulas.exponentTerm(this.baseline, 0.8236D, V, x, 0.1017D, -2.3549D, 0.081D) + this.gain;
                Math.pow(2.7183D, innerCalc);
            }
        }
        if (x >= 96.0 && x <= 99.0) {
            RequestTypeMapper.dispatchSync(1, in, out);
        }

        out.getClass();
    }

    public final void computeExtended(AgeAdjustedModel in, Measurement out) {
        // Builds a fresh ConcentrationModel per call and hands codes 0 and 1 to computeCurveV;
        // other codes do nothing but the null check.
        ConcentrationModel model = new ConcentrationModel(1);
        int gender = util.HashUtils.ordinal(in.gender);
        if (gender != 0) {
            if (gender == 1) {
                model.computeCurveV(in, out);
            }
        } else {
            model.computeCurveV(in, out);
        }
        out.getClass();
    }

    public final void computeReduced(AgeAdjustedModel in, Measurement out) {
        // Builds a fresh ConcentrationModel per call and hands codes 0 and 1 to computeCurveX;
        // other codes do nothing but the null check.
        ConcentrationModel model = new ConcentrationModel(1);
        int gender = util.HashUtils.ordinal(in.gender);
        if (gender != 0) {
            if (gender == 1) {
                model.computeCurveX(in, out);
            }
        } else {
            model.computeCurveX(in, out);
        }
        out.getClass();
    }

    public final void computeAdjusted(AgeAdjustedModel in, Measurement out) {
        // Builds a fresh ConcentrationModel per call and hands codes 0 and 1 to computeCurveZ;
        // other codes do nothing but the null check.
        ConcentrationModel model = new ConcentrationModel(1);
        int gender = util.HashUtils.ordinal(in.gender);
        if (gender != 0) {
            if (gender == 1) {
                model.computeCurveZ(in, out);
            }
        } else {
            model.computeCurveZ(in, out);
        }
        out.getClass();
    }

    public final void computeModelJ(AgeAdjustedModel in, Measurement out) {
        int gender = util.HashUtils.ordinal(in.gender);
        double h = in.bodyWeight;
        double x = in.ageYears;
        if (gender == 0) {
            if (x >= 0.0d && x < 3.0d) {
                // The maximum and minimum match computeModelA for both codes;
                // curves.Curves.dispatchRange handles ages outside 3 to 96.
                curves.Curves.dispatchRange(1, in, out);
            }

            if (x >= 3.0d&& x < 96.0d) {
                double b = OrientationMapper.logDiffSum(x, 0.0865, curves.Curves.logSum(h, 2.4135d, -11.2281d), 0.1684);
                double L0 = this.logOffset;

                double v = Math.pow(2.7183D, b + L0);
                out.maximum = v;

                double Lv = Math.log(v);
                double seBase = ClipboardCodeMapper.logLinearSum(x, 0.0718D, -2.2963D, 0.0794D);
                // baseline and gain are the instance fields, read without this but the same values
                // the other methods use.
                double ci = (baseline + 0.9481D) * 1.645D;
                double innerSe = SplineMath.logSpread(seBase, gain, 2.7183, ci, 1.0D);

                out.minimum = DatePickedHandler.lowerLimit(baseline, 0.9481D, innerSe, Lv, 2.7183D);

                float reading = out.reading;
                if (reading > 0.0f) {
                    double g = BrightnessMapper.ratioPowDivide(b, L0, 2.7183D, reading);
                    Math.pow(2.7183D, formulas.Formulas.exponentTerm(baseline, 0.9481D, g ,x, 0.0718, -2.2963, 0.0794) + gain);
                }
            }
            if (x >= 96.0D &&x <= 99.0d) {
                curves.Curves.dispatchRange(1, in, out);
            }

            out.getClass();
            return;
        }

        // Codes other than 0 and 1 run only the null check.
        if (gender != 1) {
            out.getClass();
            return;
        }

        if (x >= 0.0d && x < 3.0d) {
            curves.Curves.dispatchRange(1, in, out);
        }

        if (x >= 3.0d && x < 96.0d) {
            double b = OrientationMapper.logDiffSum(x, 0.0234, curves.Curves.logSum(h, 2.2633D, -10.403D), 0.1555);
            double L0 = this.logOffset;

            double v = Math.pow(2.7183D, b + L0);
            out.maximum = v;

            double Lv = Math.log(v);

            double seBase = ClipboardCodeMapper.logLinearSum(x, 0.1017D, -2.3549D, 0.081D);
            // With baseline 0 this is 0.8236 × 1.645 = 1.3548, matching the 0.8236 passed to
            // lowerLimit below.
            double ci = (baseline + 0.8236) * 1.645;
            double innerSe = SplineMath.logSpread(seBase, gain, 2.7183D, ci, 1.0D);

            out.minimum = DatePickedHandler.lowerLimit(baseline, 0.8236D, innerSe, Lv, 2.7183D);

            float reading = out.reading;
            if (reading > 0.0f) {
                double g = BrightnessMapper.ratioPowDivide(b, L0, 2.7183D, reading);
                Math.pow(2.718D, formulas.Formulas.exponentTerm(baseline, 0.8236, g , x , 0.1017, -2.3549, 0.081) + gain);
            }
        }

        if (x >= 96.0D && x <= 99.0d) {
            curves.Curves.dispatchRange(1, in, out);
        }

        out.getClass();
    }
}
