/*
 * Computes per-subject reference values into a Measurement from an AgeAdjustedModel's age, body
 * weight and gender, with one public method per formula set. Each method stores an effective age
 * in adjustedAge and maps gender through HashUtils.genderIndex to branch 0 or 1. When the
 * effective age lies in 18–69 inclusive, it evaluates a linear formula, writes it to maximum,
 * replaces that with VersionUtil.applyAdjustment's result and, in most methods, sets minimum a
 * fixed offset below it. Otherwise the method hands code 1 and both objects to a per-method
 * fallback and writes nothing itself. Several methods share identical formulas and differ only in
 * their fallback.
 */
package calc;


import correction.VersionUtil;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;
import app.calc.ConcentrationModel;
import util.HashUtils;
import formulas.Formulas;
import curves.Curves;
import curves.HashCodes;
import lookup.Lookup;
import device.AudioDevice;

/**
 * Sex-specific reference formulas. Ages from 18 up to (but not including) 25 are scored as 25;
 * ages outside the formula's range are handed to a fallback calculator.
 */
public final class RiskScorer {
    public final VersionUtil correction = new VersionUtil();
    /**
     * Effective age from the latest scoring call: ageYears, except that ages in [18, 25) become
     * 25. Every score method overwrites it before reading it, so no call depends on an earlier
     * one. With age 21 it holds 25; with 17 or 72 it holds the input unchanged, and those ages go
     * to the fallback.
     */
    public double adjustedAge;

    /**
     * Writes only maximum. In range, branch 0 gives 0.01028·weight + 0.14 − 0.013·age and branch 1
     * gives 0.00428·weight + 1.0 − 0.015·age, before adjustment. Example, branch 0, weight 170,
     * age 40: 1.7476 + 0.14 − 0.52 = 1.3676. minimum is not written here, so it keeps whatever
     * value the caller's Measurement already had.
     */
    public final void scoreModelA(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double modelIn = modelOut.ageYears;
        // The lower bound is inclusive and the upper exclusive: 18 and 24.9 become 25, while 25
        // and 17.9 pass through unchanged. Values below 18 are not raised, so they later fail the
        // range test and go to the fallback.
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        // Only indices 0 and 1 have cases. Any other index matches nothing, so the method returns
        // with modelInOut as it was, although adjustedAge has already been updated.
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                // The range test is inclusive at both ends, so 69.0 is scored by formula and 69.01
                // falls back. A NaN age fails every comparison and also falls back. After the
                // clamp above, no value between 18 and 25 reaches this test.
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    // The fallback gets the unmodified modelOut, so it sees the raw ageYears
                    // rather than adjustedAge. This branch then breaks without touching
                    // modelInOut.
                    new ConcentrationModel(1).computeCurveB(modelOut, modelInOut);
                    break;
                } else {
                    modelInOut.maximum = (modelOut.bodyWeight * 0.01028 + 0.14) - (this.adjustedAge * 0.013);
                    // The raw maximum is stored first so that the modelInOut passed to
                    // applyAdjustment already carries it; the returned value then replaces
                    // maximum.
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveB(modelOut, modelInOut);
                    break;
                } else {
                    // Branch 1 example, weight 120, age 30: 0.5136 + 1.0 − 0.45 = 1.0636 before
                    // adjustment.
                    modelInOut.maximum = (modelOut.bodyWeight * 0.00428 + 1.0) - (this.adjustedAge * 0.015);
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelS and scoreModelX, which differ only in their fallback.
     * Branch 0 raw maximum is 0.061·weight − 4.65 − 0.028·age. Example, weight 170, age 22 (scored
     * as 25): 10.37 − 4.65 − 0.7 = 5.02.
     */
    public final void scoreModelB(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    // Unlike scoreModelA, the fallback here is a static dispatch rather than a new
                    // ConcentrationModel; it receives the same code 1 and both objects.
                    Formulas.dispatchFormula(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.061) + -4.65) - (this.adjustedAge * 0.028);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    // minimum is derived from the adjusted maximum, not the raw one, so it must
                    // come after the applyAdjustment call. The band width 0.9212 is fixed and does
                    // not depend on age or weight.
                    modelInOut.minimum = modelInOut.maximum - 0.9212000000000001d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    Formulas.dispatchFormula(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0466) + -3.28) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    // Branch 1 band width is 0.6909, narrower than branch 0's 0.9212.
                    modelInOut.minimum = modelInOut.maximum - 0.6909d;
                    break;
                }
        }
    }

    /**
     * Branch 0 uses 0.0546·weight − 0.47 − 0.029·age with band 2.81295. Branch 1 uses
     * 0.0322·weight + 1.6 − 0.025·age with band 2.22075. Example, branch 1, weight 150, age 30:
     * 4.83 + 1.6 − 0.75 = 5.68 raw.
     */
    public final void scoreModelC(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    // A new ConcentrationModel is built on every out-of-range call, and its
                    // computeCurveD receives both objects.
                    new ConcentrationModel(1).computeCurveD(modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 170, age 40: 9.282 − 0.47 − 1.16 = 7.652 before adjustment.
                    maximum = ((modelOut.bodyWeight * 0.0546) + -0.47) - (this.adjustedAge * 0.029);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 2.81295d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveD(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0322) + 1.6) - (this.adjustedAge * 0.025);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 2.2207500000000002d;
                    break;
                }
        }
    }

    /**
     * The age slope is 0.043 in branch 0 and 0.034 in branch 1, with bands 1.7108 and 1.39825.
     * Example, branch 0, weight 170, age 60: 3.298 + 2.7 − 2.58 = 3.418.
     */
    public final void scoreModelD(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    // Out-of-range subjects go to BrightnessMapper.computeFef2575 with code 1;
                    // this method writes nothing to modelInOut on that path.
                    BrightnessMapper.computeFef2575(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0194) + 2.7) - (this.adjustedAge * 0.043);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    // If applyAdjustment returned the branch-0 example value 3.418 unchanged,
                    // minimum would be 3.418 − 1.7108 = 1.7072.
                    modelInOut.minimum = modelInOut.maximum - 1.7108d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    BrightnessMapper.computeFef2575(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0125) + 2.92) - (this.adjustedAge * 0.034);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.39825d;
                    break;
                }
        }
    }

    /**
     * Branch 0 raw maximum is 0.0379·weight − 0.35 − 0.031·age, with minimum 2.1714 below the
     * adjusted maximum. Branch 1 uses 0.0245·weight + 1.16 − 0.025·age with a 1.8095 band.
     * Example, branch 0, weight 100, age 50: 3.79 − 0.35 − 1.55 = 1.89.
     */
    public final void scoreModelE(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveF(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0379) + -0.35) - (this.adjustedAge * 0.031);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 2.1714d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveF(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0245) + 1.16) - (this.adjustedAge * 0.025);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.8095d;
                    break;
                }
        }
    }

    /**
     * Branch 0 uses 0.0261·weight − 1.34 − 0.026·age with band 1.2831; branch 1 uses 0.0105·weight
     * + 1.11 − 0.025·age with band 1.13505. Its fallback, EquationDispatcher.applyEquation, is
     * shared with scoreModelP.
     */
    public final void scoreModelF(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EquationDispatcher.applyEquation(1, modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 100, age 25: 2.61 − 1.34 − 0.65 = 0.62 before adjustment.
                    maximum = ((modelOut.bodyWeight * 0.0261) + -1.34) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.2831000000000001d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EquationDispatcher.applyEquation(1, modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 120, age 30: 1.26 + 1.11 − 0.75 = 1.62 before adjustment.
                    maximum = ((modelOut.bodyWeight * 0.0105) + 1.11) - (this.adjustedAge * 0.025);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.13505d;
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelN. Its raw values are also the numerators of
     * scoreModelH's ratio. Example, branch 0, weight 170, age 40: 7.31 − 2.49 − 1.16 = 3.66.
     */
    public final void scoreModelG(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    MediaBundleAdapter.apply(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.043) + -2.49) - (this.adjustedAge * 0.029);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    // Band 0.83895 below the adjusted maximum; scoreModelN's branch 0 uses the
                    // same width.
                    modelInOut.minimum = modelInOut.maximum - 0.83895d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    MediaBundleAdapter.apply(1, modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 120, age 30: 4.74 − 2.6 − 0.75 = 1.39.
                    maximum = ((modelOut.bodyWeight * 0.0395) + -2.6) - (this.adjustedAge * 0.025);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.6251d;
                    break;
                }
        }
    }

    /**
     * maximum is a percentage ratio: 100 × scoreModelG's raw value ÷ scoreModelM's raw value for
     * the same branch, then adjusted; minimum is not written. Example, branch 0, weight 170, age
     * 40: 100·3.66 / (9.792 − 4.34 − 1.04 = 4.412) ≈ 82.96.
     */
    public final void scoreModelH(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    ThemeEthnicityMapper.apply(1, modelOut, modelInOut);
                    break;
                } else {
                    double bodyWeight = modelOut.bodyWeight;
                    // Weight and age are read again into separate locals for the denominator; both
                    // pairs hold the same values, so numerator and denominator use the same
                    // subject data.
                    double age = this.adjustedAge;
                    double numerator = ((0.043 * bodyWeight) + -2.49 + age * (-0.029)) * 100;
                    double denominatorWeight = modelOut.bodyWeight;
                    double denominatorAge = this.adjustedAge;
                    // This is double division: a denominator of exactly zero yields infinity or
                    // NaN rather than an exception. A negative denominator flips the sign of the
                    // ratio. In both cases the result goes on to applyAdjustment as it is.
                    maximum = numerator / ((0.0576 * denominatorWeight) + -4.34 + denominatorAge * (-0.026));
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    ThemeEthnicityMapper.apply(1, modelOut, modelInOut);
                    break;
                } else {
                    double bodyWeight = modelOut.bodyWeight;
                    double age = this.adjustedAge;
                    // Branch 1 divides scoreModelG's branch-1 formula by scoreModelM's branch-1
                    // formula. Example, weight 120, age 30: 100·1.39 / (5.316 − 2.89 − 0.78 =
                    // 1.646) ≈ 84.45.
                    double numerator = 100 * ((0.0395 * bodyWeight) + -2.6 + age * (-0.025));
                    double denominatorWeight = modelOut.bodyWeight;
                    double denominatorAge = this.adjustedAge;
                    maximum = numerator / ((0.0443 * denominatorWeight) + -2.89 + denominatorAge * (-0.026));
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
        }
    }

    /**
     * Depends on age only; bodyWeight is not read. Branch 0 gives 87.21 − 0.18·age with band
     * 11.79465, and branch 1 gives 89.1 − 0.19·age with band 10.70895. scoreModelJ and scoreModelO
     * use the same formulas.
     */
    public final void scoreModelI(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveJ(modelOut, modelInOut);
                    break;
                } else {
                    // Because of the clamp, the effective age in range is 25–69. Branch 0
                    // therefore runs from 87.21 − 4.5 = 82.71 at 25 down to 87.21 − 12.42 = 74.79
                    // at 69.
                    maximum = 87.21d - (this.adjustedAge * 0.18d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 11.79465d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveJ(modelOut, modelInOut);
                    break;
                } else {
                    // Branch 1 runs from 89.1 − 4.75 = 84.35 at 25 down to 89.1 − 13.11 = 75.99 at
                    // 69.
                    maximum = 89.1d - (this.adjustedAge * 0.19d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 10.70895d;
                    break;
                }
        }
    }

    /**
     * Same in-range arithmetic as scoreModelI; only the fallback differs, here the static
     * HashCodes.dispatchRender. Example, branch 1, age 50: 89.1 − 9.5 = 79.6 before adjustment,
     * with minimum then 10.70895 below the adjusted value.
     */
    public final void scoreModelJ(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    HashCodes.dispatchRender(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 87.21d - (this.adjustedAge * 0.18d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 11.79465d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    HashCodes.dispatchRender(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 89.1d - (this.adjustedAge * 0.19d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 10.70895d;
                    break;
                }
        }
    }

    /**
     * Scales scoreModelM's formulas to 95%. Multiplying by 95 and then dividing by 100 equals
     * ×0.95 up to double rounding. The bands are also 95% of scoreModelM's: 1.00345·0.95 =
     * 0.9532775 and 0.70735·0.95 = 0.6719825. Example, branch 0, weight 170, age 40: 4.412·95/100
     * = 4.1914.
     */
    public final void scoreModelK(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    OrientationMapper.dispatchRender(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((((modelOut.bodyWeight * 0.0576) + -4.34) - (this.adjustedAge * 0.026)) * 95) / 100;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.9532775d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    OrientationMapper.dispatchRender(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((((modelOut.bodyWeight * 0.0443) + -2.89) - (this.adjustedAge * 0.026)) * 95) / 100;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.6719825d;
                    break;
                }
        }
    }

    /**
     * In range, maximum is the constant 95 for both branches before adjustment, whatever the
     * weight and age; minimum is not written. Age still decides between this constant and
     * AudioDevice.dispatchUpdate, so for example age 70 goes to the fallback.
     */
    public final void scoreModelL(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    AudioDevice.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 95;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    AudioDevice.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 95;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelP and scoreModelQ. Branch 0 is 0.0576·weight − 4.34 −
     * 0.026·age and branch 1 is 0.0443·weight − 2.89 − 0.026·age. These are the denominators in
     * scoreModelH and the base of scoreModelK's 95% values.
     */
    public final void scoreModelM(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    StateLabelMapper.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 170, age 40: 9.792 − 4.34 − 1.04 = 4.412; minimum is then
                    // the adjusted value minus 1.00345.
                    maximum = ((modelOut.bodyWeight * 0.0576) + -4.34) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.00345d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    StateLabelMapper.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0443) + -2.89) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.70735d;
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelG; only the fallback, Lookup.dispatchLookup, and the
     * wording of the branch-0 range test differ.
     */
    public final void scoreModelN(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                // Branch 0 tests from 25 instead of 18. After the clamp, any age in 18–25 is
                // already 25, so the same ages take the formula as in branch 1: 24 becomes 25 and
                // uses the formula, while 17 falls back.
                if (!(this.adjustedAge >= 25.00 && this.adjustedAge <= 69.0)) {
                    Lookup.dispatchLookup(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.043) + -2.49) - (this.adjustedAge * 0.029);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.83895d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    Lookup.dispatchLookup(1, modelOut, modelInOut);
                    break;
                } else {
                    // Example, weight 120, age 30: 4.74 − 2.6 − 0.75 = 1.39, the same as
                    // scoreModelG's branch 1.
                    maximum = ((modelOut.bodyWeight * 0.0395) + -2.6) - (this.adjustedAge * 0.025);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.6251d;
                    break;
                }
        }
    }

    /**
     * Repeats scoreModelI's age-only formulas and bands, with ClipboardCodeMapper.dispatchPop as
     * the fallback.
     */
    public final void scoreModelO(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    ClipboardCodeMapper.dispatchPop(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 87.21d - (this.adjustedAge * 0.18d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 11.79465d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    ClipboardCodeMapper.dispatchPop(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = 89.1d - (this.adjustedAge * 0.19d);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 10.70895d;
                    break;
                }
        }
    }

    /**
     * Repeats scoreModelM's formulas and bands. Its fallback, EquationDispatcher.applyEquation, is
     * also the one scoreModelF uses.
     */
    public final void scoreModelP(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EquationDispatcher.applyEquation(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0576) + -4.34) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.00345d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EquationDispatcher.applyEquation(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0443) + -2.89) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.70735d;
                    break;
                }
        }
    }

    /**
     * Repeats scoreModelM's formulas and bands with EnumCodeMapper.dispatchPop as the fallback.
     * Example, branch 1, weight 120, age 30: 5.316 − 2.89 − 0.78 = 1.646; minimum is the adjusted
     * value minus 0.70735.
     */
    public final void scoreModelQ(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EnumCodeMapper.dispatchPop(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0576) + -4.34) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.00345d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    EnumCodeMapper.dispatchPop(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0443) + -2.89) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.70735d;
                    break;
                }
        }
    }

    /**
     * maximum is the difference between scoreModelB's and scoreModelA's raw formulas for the same
     * branch. It is taken before either is adjusted and then adjusted once; minimum is not
     * written. Example, branch 0, weight 170, age 40: 4.6 − 1.3676 = 3.2324.
     */
    public final void scoreModelR(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveT(modelOut, modelInOut);
                    break;
                } else {
                    // This is (0.061w − 4.65 − 0.028a) − (0.01028w + 0.14 − 0.013a) written out
                    // term by term. Collected, it is 0.05072·w − 4.79 − 0.015·age, so weight 170,
                    // age 40 gives 8.6224 − 4.79 − 0.6 = 3.2324.
                    modelInOut.maximum = this.adjustedAge * 0.013 + ((0.061 * modelOut.bodyWeight) + -4.65 - (0.028 * this.adjustedAge) - 0.14 - (modelOut.bodyWeight * 0.01028));
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveT(modelOut, modelInOut);
                    break;
                } else {
                    // Branch 1 collects to 0.04232·w − 4.28 − 0.011·age, which is scoreModelB's
                    // branch-1 raw value minus scoreModelA's.
                    modelInOut.maximum = this.adjustedAge * 0.015 + ((0.0466 * modelOut.bodyWeight) + -3.28 - (0.026 * this.adjustedAge) - 1.0 - (modelOut.bodyWeight * 0.00428));
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelB; the fallback is RequestTypeMapper.dispatchSync.
     */
    public final void scoreModelS(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    RequestTypeMapper.dispatchSync(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.061) + -4.65) - (this.adjustedAge * 0.028);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.9212000000000001d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    RequestTypeMapper.dispatchSync(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0466) + -3.28) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.6909d;
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelV; scoreModelU and scoreModelW use the same formulas
     * times 60. Branch 0 is 0.0614·w + 0.15 − 0.043·age with band 1.99045. Example, weight 170,
     * age 40: 10.438 + 0.15 − 1.72 = 8.868.
     */
    public final void scoreModelT(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveW(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0614) + 0.15) - (this.adjustedAge * 0.043);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.99045d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveW(modelOut, modelInOut);
                    break;
                } else {
                    // Branch 1, band 1.4805. Example, weight 120, age 30: 6.6 − 1.11 − 0.9 = 4.59.
                    maximum = ((modelOut.bodyWeight * 0.055) + -1.11) - (this.adjustedAge * 0.03);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.4805000000000001d;
                    break;
                }
        }
    }

    /**
     * scoreModelT's formulas multiplied by 60 before adjustment, with the bands also ×60:
     * 1.99045·60 = 119.427 and 1.4805·60 = 88.83. Example, branch 0, weight 170, age 40: 8.868·60
     * = 532.08.
     */
    public final void scoreModelU(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveX(modelOut, modelInOut);
                    break;
                } else {
                    // The ×60 is applied to the raw value, so the Measurement handed to
                    // applyAdjustment already carries the scaled number.
                    maximum = (((modelOut.bodyWeight * 0.0614) + 0.15) - (this.adjustedAge * 0.043)) * 60;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 119.427d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveX(modelOut, modelInOut);
                    break;
                } else {
                    // The literal 60.0d here and the int 60 in branch 0 give the same result,
                    // because the int is widened to double.
                    maximum = (((modelOut.bodyWeight * 0.055) + -1.11) - (this.adjustedAge * 0.03)) * 60.0d;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 88.83000000000001d;
                    break;
                }
        }
    }

    /**
     * Same formulas and bands as scoreModelT; the fallback is ConcentrationModel.computeCurveY.
     */
    public final void scoreModelV(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveY(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0614) + 0.15) - (this.adjustedAge * 0.043);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.99045d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveY(modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.055) + -1.11) - (this.adjustedAge * 0.03);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 1.4805000000000001d;
                    break;
                }
        }
    }

    /**
     * Same ×60 formulas and bands as scoreModelU, falling back to
     * ConcentrationModel.computeCurveZ.
     */
    public final void scoreModelW(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveZ(modelOut, modelInOut);
                    break;
                } else {
                    maximum = (((modelOut.bodyWeight * 0.0614) + 0.15) - (this.adjustedAge * 0.043)) * 60;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 119.427d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    new ConcentrationModel(1).computeCurveZ(modelOut, modelInOut);
                    break;
                } else {
                    maximum = (((modelOut.bodyWeight * 0.055) + -1.11) - (this.adjustedAge * 0.03)) * 60.0d;
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 88.83000000000001d;
                    break;
                }
        }
    }

    /**
     * Uses scoreModelB's formulas and bands, with Curves.dispatchUpdate as the fallback. Example,
     * branch 1, weight 150, age 30: 6.99 − 3.28 − 0.78 = 2.93 before adjustment.
     */
    public final void scoreModelX(AgeAdjustedModel modelOut, Measurement modelInOut) {
        double maximum;
        double modelIn = modelOut.ageYears;
        if (modelIn >= 18.0 && modelIn < 25.00) {
            this.adjustedAge = 25.00;
        } else {
            this.adjustedAge = modelIn;
        }
        switch (HashUtils.genderIndex(modelOut.gender)) {
            case 0:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    Curves.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.061) + -4.65) - (this.adjustedAge * 0.028);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.9212000000000001d;
                    break;
                }
            case 1:
                if (!(this.adjustedAge >= 18.0 && this.adjustedAge <= 69.0)) {
                    Curves.dispatchUpdate(1, modelOut, modelInOut);
                    break;
                } else {
                    maximum = ((modelOut.bodyWeight * 0.0466) + -3.28) - (this.adjustedAge * 0.026);
                    modelInOut.maximum = maximum;
                    modelInOut.maximum = VersionUtil.applyAdjustment(modelOut, modelInOut);
                    modelInOut.minimum = modelInOut.maximum - 0.6909d;
                    break;
                }
        }
    }
}
