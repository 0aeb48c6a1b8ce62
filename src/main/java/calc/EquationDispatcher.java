/*
 * Fills a Measurement with reference values: an integer mode picks an equation family, and the
 * native code from BrightnessMapper.toNativeCode(output.parameterCode) picks the formula within
 * it. Results go back through the Measurement, and the inline formulas write just its maximum and
 * minimum; an unhandled mode, code, gender index or age leaves it unchanged, silently. Modes 1, 2
 * and 5 forward to ConcentrationModel, RiskScorer or EstimateCalculator. Mode 3 solves linear
 * equations inside adult age windows, mode 4 splits three age bands, and modes 18 to 22 load
 * SplineTable values into a SplineModel first. Mode 1 fallbacks recurse only once, because mode 1
 * never calls back.
 */
package calc;


import app.calc.ConcentrationModel;
import correction.SplineTable;
import correction.VersionUtil;
import curves.Curves;
import curves.HashCodes;
import device.AudioDevice;
import app.estimate.EstimateCalculator;
import formulas.Formulas;
import lookup.Lookup;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;
import util.HashUtils;

/**
 * Has no fields, so separate calls share no state through this class. Each model object a call
 * uses is constructed inside that call: ConcentrationModel, RiskScorer, EstimateCalculator,
 * ThresholdCalculator or one of the SplineModel classes.
 */
public final class EquationDispatcher {
    /**
     * Reads output.parameterCode to choose the native code. For the code 38 inverse formulas in
     * modes 2, 3 and 5 it also reads output.reading, so callers must fill both fields before the
     * call. Nothing is returned. An unknown mode, an unmapped code, a gender index other than 0 or
     * 1 where one is tested, or an age outside every band leaves output as it was. A caller that
     * must tell a result from a no-op therefore has to inspect output afterwards.
     */
    @Deprecated
    public static void applyEquation(int mode, AgeAdjustedModel patient, Measurement output) {
        // Mode 1 maps each native code straight to one ConcentrationModel curve method, with no
        // gender or age test in this method; for example code 4 runs computeCurveG and code 26
        // runs computeCurveAlt. Modes 3, 4 and 18 to 22 fall back to this branch for some codes
        // and ages by passing mode 1.
        if (mode == 1) {
            // One ConcentrationModel built with argument 1 serves the whole mode 1 switch. It is
            // local to this branch, which is why the other modes construct their own instances.
            ConcentrationModel concentration = new ConcentrationModel(1);
            // The same toNativeCode conversion opens the switch of every mode, so a change to that
            // mapping reaches all modes at once. Codes 6 to 9, 17 and 28 to 34 have no case in any
            // mode and leave output untouched.
            switch (BrightnessMapper.toNativeCode(output.parameterCode)) {
                case 1:
                    concentration.computeCurveR(patient, output);
                    break;
                case 2:
                    concentration.computeCurveH(patient, output);
                    break;
                case 3:
                    concentration.computeCurveW(patient, output);
                    break;
                case 4:
                    concentration.computeCurveG(patient, output);
                    break;
                case 5:
                    concentration.computeCurveE(patient, output);
                    break;
                case 10:
                    concentration.computeCurveJ(patient, output);
                    break;
                case 11:
                    concentration.computeCurveN(patient, output);
                    break;
                case 12:
                    concentration.computeCurveL(patient, output);
                    break;
                case 13:
                    concentration.computeCurveI(patient, output);
                    break;
                case 14:
                    concentration.computeCurveD(patient, output);
                    break;
                case 15:
                    concentration.computeCurveF(patient, output);
                    break;
                case 16:
                    concentration.computeCurveQ(patient, output);
                    break;
                case 18:
                    concentration.computeCurveO(patient, output);
                    break;
                case 19:
                    concentration.computeCurveP(patient, output);
                    break;
                case 20:
                    concentration.computeCurveY(patient, output);
                    break;
                case 21:
                    concentration.computeCurveK(patient, output);
                    break;
                case 22:
                    concentration.computeCurveM(patient, output);
                    break;
                case 23:
                    concentration.computeCurveC(patient, output);
                    break;
                case 24:
                    concentration.computeCurveU(patient, output);
                    break;
                case 25:
                    concentration.computeCurveT(patient, output);
                    break;
                case 26:
                    concentration.computeCurveAlt(patient, output);
                    break;
                case 27:
                    concentration.computeCurveB(patient, output);
                    break;
                case 35:
                    concentration.computeCurveV(patient, output);
                    break;
                case 36:
                    concentration.computeCurveX(patient, output);
                    break;
                case 37:
                    concentration.computeCurveZ(patient, output);
                    break;
                case 38:
                    concentration.computeCurveA(patient, output);
                    break;
                // A code without a case here exits mode 1 without writing anything, so output
                // keeps the values it arrived with.
                default:
                    break;
            }
        } else if (mode == 2) {
            // Built before the switch even for codes 35 and 38, whose cases compute without it.
            RiskScorer riskScorer = new RiskScorer();
            // Codes 1 to 37, except 35, map one-to-one onto RiskScorer methods. The letters do not
            // follow the mode 1 letters: code 1 is scoreModelQ here but computeCurveR in mode 1.
            switch (BrightnessMapper.toNativeCode(output.parameterCode)) {
                case 1:
                    riskScorer.scoreModelQ(patient, output);
                    break;
                case 2:
                    riskScorer.scoreModelG(patient, output);
                    break;
                case 3:
                    riskScorer.scoreModelT(patient, output);
                    break;
                case 4:
                    riskScorer.scoreModelF(patient, output);
                    break;
                case 5:
                    riskScorer.scoreModelD(patient, output);
                    break;
                case 10:
                    riskScorer.scoreModelI(patient, output);
                    break;
                case 11:
                    riskScorer.scoreModelM(patient, output);
                    break;
                case 12:
                    riskScorer.scoreModelK(patient, output);
                    break;
                case 13:
                    riskScorer.scoreModelH(patient, output);
                    break;
                case 14:
                    riskScorer.scoreModelC(patient, output);
                    break;
                case 15:
                    riskScorer.scoreModelE(patient, output);
                    break;
                case 16:
                    riskScorer.scoreModelP(patient, output);
                    break;
                case 18:
                    riskScorer.scoreModelN(patient, output);
                    break;
                case 19:
                    riskScorer.scoreModelO(patient, output);
                    break;
                case 20:
                    riskScorer.scoreModelV(patient, output);
                    break;
                case 21:
                    riskScorer.scoreModelJ(patient, output);
                    break;
                case 22:
                    riskScorer.scoreModelL(patient, output);
                    break;
                case 23:
                    riskScorer.scoreModelB(patient, output);
                    break;
                case 24:
                    riskScorer.scoreModelS(patient, output);
                    break;
                case 25:
                    riskScorer.scoreModelR(patient, output);
                    break;
                case 26:
                    riskScorer.scoreModelX(patient, output);
                    break;
                case 27:
                    riskScorer.scoreModelA(patient, output);
                    break;
                // Code 35 in mode 2 does not score with RiskScorer. For both accepted gender
                // indexes it produces the same ConcentrationModel curve V result that mode 1 gives
                // for code 35.
                case 35: {
                    // classify reduces patient.gender to an index. This case treats index 0 and
                    // index 1 alike and ignores any other value.
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Index 1 is handled inside this arm and index 0 in the else arm. Any other
                    // non-zero index reaches the break without writing.
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            // A fresh ConcentrationModel is needed because the mode 1 instance
                            // exists only inside the mode 1 branch.
                            new ConcentrationModel(1).computeCurveV(patient, output);
                        }
                    } else {
                        new ConcentrationModel(1).computeCurveV(patient, output);
                    }
                    break;
                }
                case 36:
                    riskScorer.scoreModelU(patient, output);
                    break;
                case 37:
                    riskScorer.scoreModelW(patient, output);
                    break;
                case 38: {
                    // Lung age derived from the measured value
                    int genderIndex = HashUtils.classify(patient.gender);
                    // weight and age are read from patient before the band test. The reading is
                    // taken from output only inside the accepted band, so out-of-band patients
                    // never touch it.
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    // Both gender arms accept ages 18 to 69 inclusive. Anyone outside that window,
                    // for example 17.5 or 69.5, goes to ConcentrationModel curve A, the handler
                    // mode 1 uses for code 38.
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 18.0 && age <= 69.0) {
                                double reading = output.reading;
                                // Solves 0.0395*weight - 2.6 - 0.025*age = baseTerm for age, with
                                // VersionUtil.baseTerm(reading, patient) on the right-hand side:
                                // age = (0.0395*weight - 2.6 - baseTerm)/0.025. With weight 170
                                // and baseTerm 3.0 that is (6.715 - 2.6 - 3.0)/0.025 = 1.115/0.025
                                // = 44.6. Only maximum is written, so minimum keeps its earlier
                                // value.
                                output.maximum = -(VersionUtil.baseTerm(reading, patient) + 2.6 - weight * 0.0395) / 0.025;
                            } else {
                                // A fresh ConcentrationModel is built for the out-of-window path.
                                // It uses curve A, so the result matches a mode 1 call for code
                                // 38.
                                new ConcentrationModel(1).computeCurveA(patient, output);
                            }
                        }
                    } else if (age >= 18.0 && age <= 69.0) {
                        double reading = output.reading;
                        // Index 0 uses the same inversion with 0.043, 2.49 and 0.029. With weight
                        // 180 and baseTerm 3.0: (7.74 - 2.49 - 3.0)/0.029 = 2.25/0.029 ≈ 77.59.
                        output.maximum = -(VersionUtil.baseTerm(reading, patient) + 2.49 - weight * 0.043) / 0.029;
                    } else {
                        // Index 0 outside 18 to 69 takes the same curve A fallback as index 1.
                        new ConcentrationModel(1).computeCurveA(patient, output);
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (mode == 3) {
            // Most adult cases below share one shape: compute a raw linear maximum, pass output to
            // VersionUtil.adjust, store its return as maximum, then derive minimum by subtracting
            // a fixed gap. Codes 13, 25 and 35 adjust but set no minimum. Code 38 inverts an
            // equation without adjusting.
            switch (BrightnessMapper.toNativeCode(output.parameterCode)) {
                case 1: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    // Index 1 is tested inside this arm and index 0 takes the else-if below with
                    // its own later window start of 25. Any other index skips both and falls to
                    // the break.
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 20.0 && age <= 69.0) {
                                // Raw value for index 1 is 0.0491*weight - 3.59 - 0.0216*age.
                                // Weight 170 and age 40 give 8.347 - 3.59 - 0.864 = 3.893.
                                output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                                // adjust is called after the raw maximum is stored, so it receives
                                // output with this call's value already in place. Its return then
                                // replaces maximum. Moving this line above the previous one would
                                // call adjust with whatever output held before.
                                output.maximum = VersionUtil.adjust(patient, output);
                                // minimum is taken from the adjusted maximum, so the gap between
                                // the two fields stays at 0.64155 whatever adjust returns. If
                                // adjust left 3.893 unchanged, minimum would be 3.25145.
                                output.minimum = output.maximum - 0.6415500000000001;
                            } else {
                                // Any index 1 age outside 20 to 69, such as 19.5 or 70, goes to
                                // FvcReference with mode argument 1. What that helper writes is
                                // decided there.
                                FvcReference.computeFvc(1, patient, output);
                            }
                        }
                    } else if (age >= 25.0 && age <= 69.0) {
                        // Index 0 equation: 0.06*weight - 4.65 - 0.0214*age. Weight 180 and age 40
                        // give 10.8 - 4.65 - 0.856 = 5.294 before adjustment.
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        // Gap for index 0 is 1.0528, so an adjusted 5.294 would give a minimum of
                        // 4.2412.
                        output.minimum = output.maximum - 1.0528;
                    } else {
                        // Index 0 under 25 or over 69 takes the same FvcReference fallback as
                        // index 1.
                        FvcReference.computeFvc(1, patient, output);
                    }
                    break;
                }
                case 2: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 20.0 && age <= 69.0) {
                                // Code 2, index 1: 0.0342*weight - 1.578 - 0.0255*age. Weight 170
                                // and age 40 give 5.814 - 1.578 - 1.02 = 3.216. An unchanged
                                // adjustment would leave a minimum of 3.216 - 0.54285 = 2.67315.
                                output.maximum = weight * 0.0342 + -1.578 - age * 0.0255;
                                output.maximum = VersionUtil.adjust(patient, output);
                                output.minimum = output.maximum - 0.54285;
                            } else {
                                // Outside 20 to 69 this code defers to Fev1Reference with mode
                                // argument 1.
                                Fev1Reference.computeFev1(1, patient, output);
                            }
                        }
                    } else if (age >= 25.0 && age <= 69.0) {
                        // Index 0: 0.0414*weight - 2.19 - 0.0244*age. Weight 180 and age 40 give
                        // 7.452 - 2.19 - 0.976 = 4.286, and minimum is then set 0.80605 lower.
                        output.maximum = weight * 0.0414 + -2.19 - age * 0.0244;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 0.80605;
                    } else {
                        // Index 0 outside 25 to 69 uses the same Fev1Reference fallback.
                        Fev1Reference.computeFev1(1, patient, output);
                    }
                    break;
                }
                case 3: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 3 has no inline equation. Both accepted indexes run ConcentrationModel
                    // curve W at any age, so the gender test only stops other index values.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveW(patient, output);
                    }
                    break;
                }
                case 4: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 20.0 && age <= 69.0) {
                                // Code 4, index 1 depends on age alone. Age 40 gives 2.59 - 0.92 =
                                // 1.67, and minimum sits 0.9541 below the adjusted value.
                                output.maximum = 2.59 - age * 0.023;
                                output.maximum = VersionUtil.adjust(patient, output);
                                output.minimum = output.maximum - 0.9541;
                            } else {
                                // The fallback re-enters this method with mode 1. toNativeCode
                                // yields 4 again from the unchanged output, so ConcentrationModel
                                // curve G runs.
                                EquationDispatcher.applyEquation(1, patient, output);
                            }
                        }
                    } else if (age >= 25.0 && age <= 69.0) {
                        // Body surface area term
                        double surfaceFactor = Math.pow(patient.bodyHeight, 0.425) * 71.84;
                        // Index 0 adds a scaled body surface term. With bodyHeight 180 and
                        // bodyWeight 70: 180 raised to 0.425 is about 9.09, times 71.84 is about
                        // 653.0, times 70 raised to 0.725 (about 21.76) and divided by 10000 is
                        // about 1.421, and times 0.613 is about 0.871. With age 40 the second part
                        // is 1.61 - 0.96 = 0.65, so maximum is about 1.521 before adjustment.
                        output.maximum = Math.pow(patient.bodyWeight, 0.725) * surfaceFactor / 10000.0 * 0.613 + (1.61 - age * 0.024);
                        output.maximum = VersionUtil.adjust(patient, output);
                        // Gap 1.16795: an adjusted 1.521 would give a minimum of about 0.353.
                        output.minimum = output.maximum - 1.16795;
                    } else {
                        // Index 0 outside 25 to 69 uses the same mode 1 re-entry as index 1,
                        // ending in curve G.
                        EquationDispatcher.applyEquation(1, patient, output);
                    }
                    break;
                }
                case 5: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 20.0 && age <= 69.0) {
                                // Code 5, index 1: 0.0154*weight + 2.683 - 0.046*age. Weight 170
                                // and age 40 give 2.618 + 2.683 - 1.84 = 3.461, and minimum is set
                                // 1.29955 lower.
                                output.maximum = weight * 0.0154 + 2.683 - age * 0.046;
                                output.maximum = VersionUtil.adjust(patient, output);
                                output.minimum = output.maximum - 1.29955;
                            } else {
                                // Out-of-window ages for this code use
                                // BrightnessMapper.computeFef2575 with mode argument 1.
                                BrightnessMapper.computeFef2575(1, patient, output);
                            }
                        }
                    } else if (age >= 25.0 && age <= 69.0) {
                        // Index 0: 0.0204*weight + 2.133 - 0.038*age. Weight 180 and age 40 give
                        // 3.672 + 2.133 - 1.52 = 4.285, and minimum is set 1.5792 lower.
                        output.maximum = weight * 0.0204 + 2.133 - age * 0.038;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.5792;
                    } else {
                        BrightnessMapper.computeFef2575(1, patient, output);
                    }
                    break;
                }
                case 10: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        // From here on the gender test is written as an early break: a non-zero
                        // index other than 1 leaves the switch at once. That has the same effect
                        // as the nested if used for codes 1 to 5.
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 10, index 1: 126.58 - 0.202*weight - 0.252*age. Weight 170 and
                            // age 40 give 126.58 - 34.34 - 10.08 = 82.16, and minimum lands 8.7185
                            // lower, at 73.4415 if adjust changes nothing.
                            output.maximum = 126.58 - weight * 0.202 - age * 0.252;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 8.7185;
                            // Every accepted path ends in its own break, so the fallback call
                            // below runs only for ages outside the window.
                            break;
                        }
                        // Fev1FvcReference with mode argument 1 covers index 1 outside 20 to 69.
                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0: 110.49 - 0.13*weight - 0.152*age. Weight 180 and age 40 give
                        // 110.49 - 23.4 - 6.08 = 81.01, and minimum is set 7.8631 lower.
                        output.maximum = 110.49 - weight * 0.13 - age * 0.152;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 7.8631;
                        break;
                    }
                    // Index 0 reaches this line only when age is outside 25 to 69, because the
                    // in-window path breaks first.
                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                    break;
                }
                case 11: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 11 reuses the code 1 coefficients and gap for index 1, giving
                            // 3.893 for weight 170 and age 40. Only the fallback helper differs,
                            // so editing the numbers in one case does not change the other.
                            output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.6415500000000001;
                            break;
                        }
                        // Parameter11Reference handles index 1 outside 20 to 69.
                        Parameter11Reference.computeParameter11(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 also repeats the code 1 equation and its 1.0528 gap.
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.0528;
                        break;
                    }
                    Parameter11Reference.computeParameter11(1, patient, output);
                    break;
                }
                case 12: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 12 delegates to ConcentrationModel curve L for index 0 or 1 at any age;
                    // there is no inline equation.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveL(patient, output);
                    }
                    break;
                }
                case 13: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 13, index 1 divides the code 2 equation by the code 1 equation
                            // and multiplies by 100. Weight 170 and age 40 give 3.216 * 100 /
                            // 3.893 ≈ 82.61. A zero denominator yields infinity or NaN, because
                            // double division in Java does not throw.
                            output.maximum = (0.0342 * weight + -1.578 - 0.0255 * age)
                                    * 100.0 / (weight * 0.0491 + -3.59 - age * 0.0216);
                            // After adjustment this case stops without writing minimum, so
                            // output.minimum keeps whatever it held before the call.
                            output.maximum = VersionUtil.adjust(patient, output);
                            break;
                        }
                        // Parameter13Reference covers index 1 outside 20 to 69.
                        Parameter13Reference.computeParameter13(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 divides its code 2 equation by its code 1 equation. Weight 180
                        // and age 40 give 4.286 * 100 / 5.294 ≈ 80.96, again with no minimum
                        // written.
                        output.maximum = (0.0414 * weight + -2.19 - 0.0244 * age)
                                * 100.0 / (weight * 0.06 + -4.65 - age * 0.0214);
                        output.maximum = VersionUtil.adjust(patient, output);
                        break;
                    }
                    Parameter13Reference.computeParameter13(1, patient, output);
                    break;
                }
                case 14: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 14 delegates to ConcentrationModel curve D. There is no age window on
                    // this path.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveD(patient, output);
                    }
                    break;
                }
                case 15: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 15, index 1 depends only on age. Age 40 gives 5.37 - 1.16 =
                            // 4.21, and minimum is set 1.8095 lower.
                            output.maximum = 5.37 - age * 0.029;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 1.8095;
                            break;
                        }
                        // Index 1 ages outside the window go straight to ConcentrationModel curve
                        // F, with no mode 1 re-entry.
                        new ConcentrationModel(1).computeCurveF(patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        double weight = patient.bodyWeight;
                        // Body surface area term
                        double surfaceFactor = Math.pow(patient.bodyHeight, 0.425) * 71.84;
                        // Index 0 combines the body surface term scaled by 2.35 with 9.45 -
                        // 0.042*weight - 0.038*age. With bodyHeight 180, bodyWeight 70 and age 40:
                        // 1.421*2.35 ≈ 3.339 plus 9.45 - 2.94 - 1.52 = 4.99, so about 8.329 before
                        // adjustment.
                        output.maximum = Math.pow(weight, 0.725) * surfaceFactor / 10000.0 * 2.35
                                + (9.45 - 0.042 * weight - age * 0.038);
                        output.maximum = VersionUtil.adjust(patient, output);
                        // Gap 2.2043: an adjusted 8.329 would give a minimum of about 6.125.
                        output.minimum = output.maximum - 2.2043000000000004;
                        break;
                    }
                    // Index 0 outside 25 to 69 also uses curve F.
                    new ConcentrationModel(1).computeCurveF(patient, output);
                    break;
                }
                case 16: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 16 repeats the code 1 equation and 0.64155 gap for index 1.
                            output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.6415500000000001;
                            break;
                        }
                        // The fallback re-enters with mode 1, where native code 16 maps to
                        // ConcentrationModel curve Q.
                        EquationDispatcher.applyEquation(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 again matches the code 1 index 0 equation and its 1.0528 gap.
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.0528;
                        break;
                    }
                    // Index 0 outside 25 to 69 also re-enters with mode 1 and reaches curve Q.
                    EquationDispatcher.applyEquation(1, patient, output);
                    break;
                }
                case 18: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 18 repeats the code 2 equation and its 0.54285 gap for index 1,
                            // giving 3.216 for weight 170 and age 40.
                            output.maximum = weight * 0.0342 + -1.578 - age * 0.0255;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.54285;
                            break;
                        }
                        // Lookup.dispatchLookup with mode argument 1 handles index 1 outside the
                        // window.
                        Lookup.dispatchLookup(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 matches the code 2 index 0 equation and its 0.80605 gap.
                        output.maximum = weight * 0.0414 + -2.19 - age * 0.0244;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 0.80605;
                        break;
                    }
                    Lookup.dispatchLookup(1, patient, output);
                    break;
                }
                case 19: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 19 repeats the code 10 equation for index 1; weight 170 and age
                            // 40 again give 82.16.
                            output.maximum = 126.58 - weight * 0.202 - age * 0.252;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 8.7185;
                            break;
                        }
                        // Parameter19Reference is the out-of-window handler for this code.
                        Parameter19Reference.computeParameter19(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 mirrors code 10 index 0, giving 81.01 for weight 180 and age 40.
                        output.maximum = 110.49 - weight * 0.13 - age * 0.152;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 7.8631;
                        break;
                    }
                    Parameter19Reference.computeParameter19(1, patient, output);
                    break;
                }
                case 20: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 20 runs ConcentrationModel curve Y for index 0 or 1 at any age.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveY(patient, output);
                    }
                    break;
                }
                case 21: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 21 is a third copy of the code 10 index 1 equation. Only its
                            // fallback, HashCodes.dispatchFill with mode argument 1, sets it
                            // apart.
                            output.maximum = 126.58 - weight * 0.202 - age * 0.252;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 8.7185;
                            break;
                        }
                        HashCodes.dispatchFill(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 again uses the code 10 index 0 equation and its 7.8631 gap.
                        output.maximum = 110.49 - weight * 0.13 - age * 0.152;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 7.8631;
                        break;
                    }
                    HashCodes.dispatchFill(1, patient, output);
                    break;
                }
                case 22: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 22 delegates to ConcentrationModel curve M for index 0 or 1.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveM(patient, output);
                    }
                    break;
                }
                case 23: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 23 repeats the code 1 equation. Its out-of-window handler is
                            // Formulas.dispatchFormula.
                            output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.6415500000000001;
                            break;
                        }
                        Formulas.dispatchFormula(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.0528;
                        break;
                    }
                    Formulas.dispatchFormula(1, patient, output);
                    break;
                }
                case 24: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 24 repeats the code 1 equation. Parameter24Reference handles
                            // ages outside the window.
                            output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.6415500000000001;
                            break;
                        }
                        Parameter24Reference.computeParameter24(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.0528;
                        break;
                    }
                    Parameter24Reference.computeParameter24(1, patient, output);
                    break;
                }
                case 25: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 25, index 1 adds 0.761 - 0.01632*weight and 0.017*age to the
                            // code 1 equation. Weight 170 and age 40 give 3.893 + 0.761 - 2.7744 +
                            // 0.68 = 2.5596.
                            output.maximum = age * 0.017 + (0.0491 * weight + -3.59 - 0.0216 * age
                                    + 0.761 - weight * 0.01632);
                            // No minimum is derived for this code, so that field keeps its earlier
                            // value.
                            output.maximum = VersionUtil.adjust(patient, output);
                            break;
                        }
                        // ConcentrationModel curve T covers index 1 ages outside 20 to 69.
                        new ConcentrationModel(1).computeCurveT(patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 adds 2.45 - 0.0256*weight and 0.0117*age to the code 1 index 0
                        // equation. Weight 180 and age 40 give 5.294 + 2.45 - 4.608 + 0.468 =
                        // 3.604.
                        output.maximum = age * 0.0117
                                + (0.06 * weight + -4.65 - 0.0214 * age + 2.45 - weight * 0.0256);
                        output.maximum = VersionUtil.adjust(patient, output);
                        break;
                    }
                    new ConcentrationModel(1).computeCurveT(patient, output);
                    break;
                }
                case 26: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 26 repeats the code 1 equation. Curves.dispatchFill is its
                            // fallback.
                            output.maximum = weight * 0.0491 + -3.59 - age * 0.0216;
                            output.maximum = VersionUtil.adjust(patient, output);
                            output.minimum = output.maximum - 0.6415500000000001;
                            break;
                        }
                        Curves.dispatchFill(1, patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        output.maximum = weight * 0.06 + -4.65 - age * 0.0214;
                        output.maximum = VersionUtil.adjust(patient, output);
                        output.minimum = output.maximum - 1.0528;
                        break;
                    }
                    Curves.dispatchFill(1, patient, output);
                    break;
                }
                case 27: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 27 delegates to ConcentrationModel curve B.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveB(patient, output);
                    }
                    break;
                }
                case 35: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Code 35, index 1: 0.807*weight - 5.5 - 0.57*age. Weight 170 and age
                            // 40 give 137.19 - 5.5 - 22.8 = 108.89. Only maximum is written.
                            output.maximum = weight * 0.807 + -5.5 - age * 0.57;
                            output.maximum = VersionUtil.adjust(patient, output);
                            break;
                        }
                        // Out-of-window ages use ConcentrationModel curve V, the mode 1 handler
                        // for this code.
                        new ConcentrationModel(1).computeCurveV(patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0: 1.34*weight - 21.4 - 1.26*age. Weight 180 and age 40 give 241.2
                        // - 21.4 - 50.4 = 169.4.
                        output.maximum = weight * 1.34 + -21.4 - age * 1.26;
                        output.maximum = VersionUtil.adjust(patient, output);
                        break;
                    }
                    new ConcentrationModel(1).computeCurveV(patient, output);
                    break;
                }
                case 36: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 36 delegates to ConcentrationModel curve X.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveX(patient, output);
                    }
                    break;
                }
                case 37: {
                    ConcentrationModel concentration = new ConcentrationModel(1);
                    int genderIndex = HashUtils.classify(patient.gender);
                    // Code 37 delegates to ConcentrationModel curve Z.
                    if (genderIndex == 0 || genderIndex == 1) {
                        concentration.computeCurveZ(patient, output);
                    }
                    break;
                }
                case 38: {
                    // Lung age derived from the measured value
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    if (genderIndex != 0) {
                        if (genderIndex != 1) {
                            break;
                        }
                        if (age >= 20.0 && age <= 69.0) {
                            // Solves the code 2 index 1 equation 0.0342*weight - 1.578 -
                            // 0.0255*age for age, with VersionUtil.baseTerm(reading, patient) in
                            // place of its predicted value. Weight 170 and baseTerm 3.0 give
                            // (5.814 - 1.578 - 3.0)/0.0255 ≈ 48.47. The result is not passed
                            // through adjust, and minimum is not written.
                            output.maximum = -(VersionUtil.baseTerm(output.reading, patient) + 1.578 - weight * 0.0342)
                                    / 0.0255;
                            break;
                        }
                        // Outside 20 to 69 the code falls back to ConcentrationModel curve A.
                        new ConcentrationModel(1).computeCurveA(patient, output);
                        break;
                    }
                    if (age >= 25.0 && age <= 69.0) {
                        // Index 0 inverts the code 2 index 0 equation. Weight 180 and baseTerm 4.0
                        // give (7.452 - 2.19 - 4.0)/0.0244 ≈ 51.72.
                        output.maximum = -(VersionUtil.baseTerm(output.reading, patient) + 2.19 - weight * 0.0414)
                                / 0.0244;
                        break;
                    }
                    new ConcentrationModel(1).computeCurveA(patient, output);
                    break;
                }
                default:
                    break;
            }
        } else if (mode == 4) {
            // Age bands: children, adults and the elderly use different equation sets
            ThresholdCalculator threshold = new ThresholdCalculator();
            // threshold is used only for codes 25 to 38. Codes 1 to 24 build fresh objects inside
            // whichever age band applies.
            switch (BrightnessMapper.toNativeCode(output.parameterCode)) {
                case 1: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    // Codes 1 to 24 in mode 4 share this pattern: index 0 or 1 is required, then
                    // three separate ifs test [0,18), [18,70) and [70,99]. The bands do not
                    // overlap, so at most one runs. Ages below 0 or above 99, such as 99.5, run
                    // none and leave output unchanged.
                    if (genderIndex == 0 || genderIndex == 1) {
                        // The child band calls the same EstimateCalculator method that mode 5
                        // calls for this code. Age 17.9 lands here, while 18.0 goes to the adult
                        // band.
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillAltEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            // The adult band calls the same RiskScorer method that mode 2 calls
                            // for this code. Age 69.99 is still adult; 70.0 is not.
                            new RiskScorer().scoreModelQ(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // The elderly band gets FvcReference with mode argument 1, the same
                            // helper mode 3 uses outside its adult window.
                            FvcReference.computeFvc(1, patient, output);
                        }
                    }
                    break;
                }
                case 2: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            // Child band for code 2 calls fillScaledBaseEstimate, as mode 5 does.
                            new EstimateCalculator(3).fillScaledBaseEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelG(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly band for code 2 uses Fev1Reference, matching the mode 3
                            // fallback.
                            Fev1Reference.computeFev1(1, patient, output);
                        }
                    }
                    break;
                }
                case 3: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRevisedTieredEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelT(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 3 uses ConcentrationModel curve W, the call mode 3
                            // makes for this code at every age.
                            new ConcentrationModel(1).computeCurveW(patient, output);
                        }
                    }
                    break;
                }
                case 4: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillBaseTieredEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelF(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 4 re-enters with mode 1, which runs ConcentrationModel
                            // curve G. The recursion ends there because mode 1 never calls back
                            // into this method.
                            EquationDispatcher.applyEquation(1, patient, output);
                        }
                    }
                    break;
                }
                case 5: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRegressionEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelD(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 5 uses BrightnessMapper.computeFef2575 with mode
                            // argument 1.
                            BrightnessMapper.computeFef2575(1, patient, output);
                        }
                    }
                    break;
                }
                case 10: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillLinearEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelI(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 10 uses Fev1FvcReference.
                            Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                        }
                    }
                    break;
                }
                case 11: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillTieredEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelM(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 11 uses Parameter11Reference.
                            Parameter11Reference.computeParameter11(1, patient, output);
                        }
                    }
                    break;
                }
                case 12: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRatioEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelK(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 12 uses Parameter12Reference, whereas mode 3 sends code
                            // 12 to ConcentrationModel curve L at every age.
                            Parameter12Reference.computeParameter12(1, patient, output);
                        }
                    }
                    break;
                }
                case 13: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRevisedEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelH(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 13 uses Parameter13Reference.
                            Parameter13Reference.computeParameter13(1, patient, output);
                        }
                    }
                    break;
                }
                case 14: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillMixedEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelC(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 14 uses ConcentrationModel curve D.
                            new ConcentrationModel(1).computeCurveD(patient, output);
                        }
                    }
                    break;
                }
                case 15: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRatioAltEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelE(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 15 uses ConcentrationModel curve F.
                            new ConcentrationModel(1).computeCurveF(patient, output);
                        }
                    }
                    break;
                }
                case 16: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillSimpleEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelP(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 16 re-enters with mode 1 and lands on
                            // ConcentrationModel curve Q.
                            EquationDispatcher.applyEquation(1, patient, output);
                        }
                    }
                    break;
                }
                case 18: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillDirectEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelN(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 18 uses Lookup.dispatchLookup.
                            Lookup.dispatchLookup(1, patient, output);
                        }
                    }
                    break;
                }
                case 19: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRevisedBaseEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelO(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 19 uses Parameter19Reference.
                            Parameter19Reference.computeParameter19(1, patient, output);
                        }
                    }
                    break;
                }
                case 20: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillScaledEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelV(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 20 uses ConcentrationModel curve Y.
                            new ConcentrationModel(1).computeCurveY(patient, output);
                        }
                    }
                    break;
                }
                case 21: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillBaseEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelJ(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 21 uses HashCodes.dispatchFill.
                            HashCodes.dispatchFill(1, patient, output);
                        }
                    }
                    break;
                }
                case 22: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillRatioSimpleEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelL(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 22 calls AudioDevice.dispatchMute with mode argument 1,
                            // unlike mode 3, which uses ConcentrationModel curve M for this code.
                            AudioDevice.dispatchMute(1, patient, output);
                        }
                    }
                    break;
                }
                case 23: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillVariantEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelB(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 23 uses Formulas.dispatchFormula.
                            Formulas.dispatchFormula(1, patient, output);
                        }
                    }
                    break;
                }
                case 24: {
                    int genderIndex = HashUtils.classify(patient.gender);
                    double age = patient.ageYears;
                    if (genderIndex == 0 || genderIndex == 1) {
                        if (age >= 0.0 && age < 18.0) {
                            new EstimateCalculator(3).fillSecondaryEstimate(patient, output);
                        }
                        if (age >= 18.0 && age < 70.0) {
                            new RiskScorer().scoreModelS(patient, output);
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            // Elderly code 24 uses Parameter24Reference.
                            Parameter24Reference.computeParameter24(1, patient, output);
                        }
                    }
                    break;
                }
                case 25:
                    // Codes 25 to 38 skip both the gender check and the age bands here. Any such
                    // handling for them has to live inside ThresholdCalculator.
                    threshold.computeParameter25(patient, output);
                    break;
                case 26:
                    threshold.computeParameter26(patient, output);
                    break;
                case 27:
                    threshold.computeParameter27(patient, output);
                    break;
                case 35:
                    threshold.computeParameter35(patient, output);
                    break;
                case 36:
                    threshold.computeParameter36(patient, output);
                    break;
                case 37:
                    threshold.computeParameter37(patient, output);
                    break;
                case 38:
                    threshold.computeParameter38(patient, output);
                    break;
                default:
                    break;
            }
        } else if (mode == 5) {
            // One EstimateCalculator built with argument 3, matching the instances mode 4 creates
            // for its child band.
            EstimateCalculator estimate = new EstimateCalculator(3);
            // Codes 1 to 37 map one-to-one onto EstimateCalculator fill methods with no gender or
            // age test in this method. Code 38 is the only case computed inline.
            switch (BrightnessMapper.toNativeCode(output.parameterCode)) {
                case 1:
                    estimate.fillAltEstimate(patient, output);
                    break;
                case 2:
                    estimate.fillScaledBaseEstimate(patient, output);
                    break;
                case 3:
                    estimate.fillRevisedTieredEstimate(patient, output);
                    break;
                case 4:
                    estimate.fillBaseTieredEstimate(patient, output);
                    break;
                case 5:
                    estimate.fillRegressionEstimate(patient, output);
                    break;
                case 10:
                    estimate.fillLinearEstimate(patient, output);
                    break;
                case 11:
                    estimate.fillTieredEstimate(patient, output);
                    break;
                case 12:
                    estimate.fillRatioEstimate(patient, output);
                    break;
                case 13:
                    estimate.fillRevisedEstimate(patient, output);
                    break;
                case 14:
                    estimate.fillMixedEstimate(patient, output);
                    break;
                case 15:
                    estimate.fillRatioAltEstimate(patient, output);
                    break;
                case 16:
                    estimate.fillSimpleEstimate(patient, output);
                    break;
                case 18:
                    estimate.fillDirectEstimate(patient, output);
                    break;
                case 19:
                    estimate.fillRevisedBaseEstimate(patient, output);
                    break;
                case 20:
                    estimate.fillScaledEstimate(patient, output);
                    break;
                case 21:
                    estimate.fillBaseEstimate(patient, output);
                    break;
                case 22:
                    estimate.fillRatioSimpleEstimate(patient, output);
                    break;
                case 23:
                    estimate.fillVariantEstimate(patient, output);
                    break;
                case 24:
                    estimate.fillSecondaryEstimate(patient, output);
                    break;
                case 25:
                    // Mode 4 never reaches the estimate methods for codes 25 to 37, because it
                    // routes those codes to ThresholdCalculator; mode 5 is their only caller here.
                    estimate.fillCombinedEstimate(patient, output);
                    break;
                case 26:
                    estimate.fillScaledRevisedEstimate(patient, output);
                    break;
                case 27:
                    estimate.fillShortEstimate(patient, output);
                    break;
                case 35:
                    estimate.fillHighEstimate(patient, output);
                    break;
                case 36:
                    estimate.fillExtendedEstimate(patient, output);
                    break;
                case 37:
                    estimate.fillScaledAltEstimate(patient, output);
                    break;
                case 38: {
                    // Lung age derived from the measured value
                    int genderIndex = HashUtils.classify(patient.gender);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    // Index 1 is handled in this arm and index 0 in the else. Two bands, [19,70)
                    // and [70,99], select different constants. Ages below 19 or above 99 leave
                    // maximum untouched, because this case has no fallback call.
                    if (genderIndex != 0) {
                        if (genderIndex == 1) {
                            if (age >= 19.0 && age < 70.0) {
                                double reading = output.reading;
                                // Younger band, index 1: age = (0.0317*weight - 1.232 -
                                // baseTerm)/0.025. Weight 170 and baseTerm 3.0 give (5.389 - 1.232
                                // - 3.0)/0.025 = 46.28. minimum is not written.
                                output.maximum = -(VersionUtil.baseTerm(reading, patient) + 1.232 - 0.0317 * weight) / 0.025;
                            }
                            if (age >= 70.0 && age <= 99.0) {
                                double reading = output.reading;
                                // In the older band the constant enters with the opposite sign.
                                // Weight 170 and baseTerm 3.0 give (2.654 + 2.431 - 3.0)/0.0397 =
                                // 2.085/0.0397 ≈ 52.52.
                                output.maximum = -(VersionUtil.baseTerm(reading, patient) - 2.654 - weight * 0.0143) / 0.0397;
                            }
                        }
                    } else {
                        // This else runs only for index 0, because the outer test sends every
                        // non-zero index into the first arm.
                        if (age >= 19.0 && age < 70.0) {
                            double reading = output.reading;
                            // Index 0, younger band: weight 180 and baseTerm 4.5 give (8.982 -
                            // 3.837 - 4.5)/0.0211 = 0.645/0.0211 ≈ 30.57.
                            output.maximum = -(VersionUtil.baseTerm(reading, patient) + 3.837 - 0.0499 * weight) / 0.0211;
                        }
                        if (age >= 70.0 && age <= 99.0) {
                            double reading = output.reading;
                            // Index 0, older band: weight 180 and baseTerm 4.5 give (11.97 -
                            // 6.5147 - 4.5)/0.0292 = 0.9553/0.0292 ≈ 32.72.
                            output.maximum = -(VersionUtil.baseTerm(reading, patient) + 6.5147 - weight * 0.0665) / 0.0292;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // Spline based reference sets; values outside 3..96 (or 3..91) years fall back to mode 1
            switch (mode) {
                // Mode 18 and modes 19 to 22 below start the same way: build the mode's
                // SplineModel, store three SplineTable values in it, then switch on the native
                // code.
                case 18: {
                    SplineModel18 model = new SplineModel18();
                    // mSpline, sSpline and lSpline are looked up from patient and output and
                    // stored before the parameter switch. The inline formulas and any
                    // model.computeParameter call in this mode therefore work with the same three
                    // values.
                    model.mSpline = SplineTable.mSpline(patient, output);
                    model.sSpline = SplineTable.sSpline(patient, output);
                    model.lSpline = SplineTable.lSpline(patient, output);
                    // The native code, weight, age and gender are read once here and reused by
                    // every inline formula in this mode.
                    int parameter = BrightnessMapper.toNativeCode(output.parameterCode);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    int gender = patient.gender;
                    switch (parameter) {
                        case 1: {
                            int genderIndex = HashUtils.classify(gender);
                            // Index 1 runs in this arm and index 0 in the else. In both, ages in
                            // [0,3) and [96,99] use the FvcReference fallback and ages in [3,96)
                            // use the spline formula. So 2.99 and 96.0 fall back while 3.0 and
                            // 95.9 are computed; ages outside 0 to 99 write nothing.
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // maximum is 2.7183 raised to the nested
                                        // Curves.plusLogTerm value plus mSpline. mSpline sits in
                                        // the exponent, so it scales the result by a factor:
                                        // mSpline 0.1 multiplies maximum by 2.7183 raised to 0.1,
                                        // about 1.105.
                                        output.maximum = Math.pow(2.7183, Curves.plusLogTerm(age, 0.0234,
                                                Curves.plusLogTerm(weight, 2.2633, -10.403)) + model.mSpline);
                                        // logMean is the natural log of the maximum just stored.
                                        // It must be taken after that assignment, and its only use
                                        // is as an argument to lowerLimitOfNormal.
                                        double logMean = Math.log(output.maximum);
                                        // limitScale is (lSpline + 0.8236) times 1.645 and serves
                                        // only as an argument to logSpread. For example, lSpline
                                        // 0.2 gives 1.0236 * 1.645 ≈ 1.6838.
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        // spread combines the age term Curves.plusLogTerm(age,
                                        // 0.1017, -2.3549) with sSpline and limitScale. It has to
                                        // come after limitScale and before the lower limit that
                                        // consumes it.
                                        double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.1017, -2.3549), model.sSpline,
                                                2.7183, limitScale, 1.0);
                                        // minimum comes from lowerLimitOfNormal using the same
                                        // 0.8236 offset that limitScale used, plus spread and
                                        // logMean. The constant is written in both lines, so
                                        // changing one without the other would split them.
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(Curves.plusLogTerm(age,
                                                    0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403)),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549) + model.sSpline);
                                        }
                                    }
                                    // The upper fallback band includes 99 itself.
                                    if (age >= 96.0 && age <= 99.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                                // Index 0 uses its own coefficients: 0.0865 on the age term,
                                // 2.4135 and -11.2281 on the weight term, and 0.9481 as the
                                // lSpline offset in limitScale and the lower limit.
                                if (age >= 3.0 && age < 96.0) {
                                    output.maximum = Math.pow(2.7183, Curves.plusLogTerm(age, 0.0865,
                                            Curves.plusLogTerm(weight, 2.4135, -11.2281)) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.0718, -2.2963), model.sSpline,
                                            2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(Curves.plusLogTerm(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281)), model.mSpline, 2.7183,
                                                reading);
                                        Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 0.9481,
                                                ratio, age, 0.0718, -2.2963) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    // Index 0 ages from 96 to 99 use the same FvcReference
                                    // fallback as index 1.
                                    FvcReference.computeFvc(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        // Code 2 keeps the [3,96) spline window; Fev1Reference
                                        // with mode argument 1 handles [0,3) and [96,99].
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 2, index 1 builds the age term with
                                        // Fev1Reference.minusLogTerm(age, 0.027, ...), while the
                                        // weight term still comes from Curves.plusLogTerm(weight,
                                        // 2.1211, -9.6987).
                                        output.maximum = Math.pow(2.7183, Fev1Reference.minusLogTerm(age, 0.027,
                                                Curves.plusLogTerm(weight, 2.1211, -9.6987)) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        // The lSpline offset for code 2, index 1 is the constant
                                        // 1.154, repeated in the lowerLimitOfNormal call below.
                                        double limitScale = (model.lSpline + 1.154) * 1.645;
                                        double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.0972, -2.3765), model.sSpline,
                                                2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 1.154,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(Fev1Reference.minusLogTerm(
                                                    age, 0.027, Curves.plusLogTerm(weight, 2.1211, -9.6987)),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 1.154,
                                                    ratio, age, 0.0972, -2.3765) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Index 0 for code 2: 0.0574 on the age term, 2.2196 and
                                    // -10.342 on the weight term, all through plusLogTerm.
                                    output.maximum = Math.pow(2.7183, Curves.plusLogTerm(age, 0.0574,
                                            Curves.plusLogTerm(weight, 2.2196, -10.342)) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    // For index 0 the lSpline offset is not a constant but
                                    // Curves.plusLogTerm(age, 0.085, 0.8866), so limitScale varies
                                    // with age.
                                    double limitScale = (Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline) * 1.645;
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.0798, -2.3268), model.sSpline,
                                            2.718, limitScale, 1.0);
                                    // The same age-dependent term is lowerLimitOfNormal's first
                                    // argument here, with lSpline second, so the lower limit also
                                    // moves with age.
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Curves.plusLogTerm(age, 0.085,
                                            0.8866), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(BrightnessMapper.ratioToPredicted(Curves.plusLogTerm(age, 0.0574,
                                                Curves.plusLogTerm(weight, 2.2196, -10.342)), model.mSpline, 2.7183,
                                                reading), Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 3: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            // Code 3 ignores the splines and runs ConcentrationModel curve W for
                            // index 0 or 1 at any age.
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveW(patient, output);
                            }
                            break;
                        }
                        case 4: {
                            int genderIndex = HashUtils.classify(gender);
                            // Code 4 narrows the spline window to [3,91). Ages in [0,3) and
                            // [91,99] re-enter with mode 1 and reach ConcentrationModel curve G,
                            // so 90.9 is computed here while 91.0 falls back.
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Index 1 predicted value: minusLogTerm(age, 0.5252, ...)
                                        // over plusLogTerm(weight, 2.0092, -8.2711), with mSpline
                                        // added in the exponent.
                                        output.maximum = Math.pow(2.7183, Fev1Reference.minusLogTerm(age, 0.5252,
                                                Curves.plusLogTerm(weight, 2.0092, -8.2711)) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        // Here the lSpline offset is
                                        // Fev1Reference.minusLogTerm(age, 0.1462, 0.7088), so it
                                        // changes with age instead of being a fixed constant as in
                                        // codes 1 and 2 for index 1.
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1462, 0.7088)
                                                + model.lSpline) * 1.645;
                                        // The age term that logSpread receives with sSpline is
                                        // also built with minusLogTerm, using 1.8154 and 4.1543.
                                        double spread = SplineMath.logSpread(Fev1Reference.minusLogTerm(age, 1.8154, 4.1543),
                                                model.sSpline, 2.7183, limitScale, 1.0);
                                        // lowerLimitOfNormal receives that same minusLogTerm value
                                        // first and lSpline second, as in code 2 index 0.
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1462, 0.7088), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(Fev1Reference.minusLogTerm(age,
                                                    0.5252, Curves.plusLogTerm(weight, 2.0092, -8.2711)),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1462, 0.7088) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, 4.1543 - Math.log(age) * 1.8154 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Index 0 coefficients for code 4: 0.3656 on age, and 2.1023
                                    // and -9.1978 on weight. The lSpline offset is
                                    // minusLogTerm(age, 0.1342, 0.6289).
                                    output.maximum = Math.pow(2.7183, Fev1Reference.minusLogTerm(age, 0.3656,
                                            Curves.plusLogTerm(weight, 2.1023, -9.1978)) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.1342, 0.6289) + model.lSpline)
                                            * 1.645;
                                    // Unlike index 1, the spread age term for index 0 uses
                                    // Curves.plusLogTerm(age, 0.1959, -1.5769).
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.1959, -1.5769), model.sSpline,
                                            2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.1342, 0.6289), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(BrightnessMapper.ratioToPredicted(Fev1Reference.minusLogTerm(age,
                                                0.3656, Curves.plusLogTerm(weight, 2.1023, -9.1978)), model.mSpline,
                                                2.7183, reading), Fev1Reference.minusLogTerm(age, 0.1342, 0.6289)
                                                + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.1959 + -1.5769 + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 5: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    // Code 5 shares the [3,91) window of code 4. The other ages go
                                    // to BrightnessMapper.computeFef2575 with mode argument 1.
                                    if (age >= 0.0 && age < 3.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Index 1 predicted value: minusLogTerm(age, 0.2618, ...)
                                        // over plusLogTerm(weight, 1.4066, -5.1682), with mSpline
                                        // in the exponent.
                                        output.maximum = Math.pow(2.7183, Fev1Reference.minusLogTerm(age, 0.2618,
                                                Curves.plusLogTerm(weight, 1.4066, -5.1682)) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        // The lSpline offset for index 1 depends on age:
                                        // minusLogTerm(age, 0.1781, 1.2172).
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1781, 1.2172)
                                                + model.lSpline) * 1.645;
                                        double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.2847, -2.2968), model.sSpline,
                                                2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1781, 1.2172), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(Fev1Reference.minusLogTerm(age,
                                                    0.2618, Curves.plusLogTerm(weight, 1.4066, -5.1682)),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1781, 1.2172) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, Math.log(age) * 0.2847 + -2.2968 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Index 0 coefficients for code 5: 0.1425 on age, and 1.6895
                                    // and -6.9189 on weight.
                                    output.maximum = Math.pow(2.7183, Fev1Reference.minusLogTerm(age, 0.1425,
                                            Curves.plusLogTerm(weight, 1.6895, -6.9189)) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    // Index 0 goes back to a fixed lSpline offset, 0.4986, used in
                                    // limitScale and again in lowerLimitOfNormal.
                                    double limitScale = (model.lSpline + 0.4986) * 1.645;
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.2463, -2.1034), model.sSpline,
                                            2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.4986, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(Fev1Reference.minusLogTerm(age,
                                                0.1425, Curves.plusLogTerm(weight, 1.6895, -6.9189)), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 0.4986, ratio,
                                                age, 0.2463, -2.1034) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 10: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        // Code 10 returns to the [3,96) window. Fev1FvcReference
                                        // with mode argument 1 handles the ages outside it.
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Here maximum is produced by SplineMath.powerTimes with
                                        // base 2.7183 and last argument 100.0 instead of Math.pow.
                                        // Both the age and weight terms are built with
                                        // minusLogTerm: 0.0544 on age, 0.1078 and 0.5506 on
                                        // weight.
                                        output.maximum = SplineMath.powerTimes(Fev1Reference.minusLogTerm(age, 0.0544,
                                                Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506)), model.mSpline,
                                                2.7183, 100.0);
                                        double logMean = Math.log(output.maximum);
                                        // The lSpline offset minusLogTerm(age, 1.197, 7.032) feeds
                                        // both limitScale and the lower limit below.
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 1.197, 7.032)
                                                + model.lSpline) * 1.645;
                                        double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.185, -3.2395), model.sSpline,
                                                2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 1.197, 7.032), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(SplineMath.readingRatio(Fev1Reference.minusLogTerm(age, 0.0544,
                                                    Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506)), model.mSpline,
                                                    2.7183, 100.0, reading), model.lSpline + 1.154);
                                            Math.log(age);
                                            Math.pow(2.7183, Math.log(age) * 0.185 + -3.2395 + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Index 0 for code 10: 0.0366 on age, and 0.1595 and 0.7403 on
                                    // weight, again through powerTimes with 100.0.
                                    output.maximum = SplineMath.powerTimes(Fev1Reference.minusLogTerm(age, 0.0366,
                                            Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403)), model.mSpline, 2.7183,
                                            100.0);
                                    double logMean = Math.log(output.maximum);
                                    // The index 0 lSpline offset is minusLogTerm(age, 0.6774,
                                    // 4.7101), also passed first to lowerLimitOfNormal.
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline)
                                            * 1.645;
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.1156, -2.9595), model.sSpline,
                                            2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.6774, 4.7101), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(Parameter11Reference.scaledRatioToPredicted(Fev1Reference.minusLogTerm(
                                                age, 0.0366, Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403)),
                                                model.mSpline, 2.7183, reading, 100.0),
                                                Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.1156 + -2.9595 + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 11: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Parameter11Reference.computeParameter11(1, patient, output);
                                    }
                                    // Code 11 in mode 18 repeats the code 1 spline formula with
                                    // identical coefficients for both indexes. Only the fallback
                                    // helper, Parameter11Reference, differs, and editing one case
                                    // leaves the other as it is.
                                    if (age >= 3.0 && age < 96.0) {
                                        output.maximum = Math.pow(2.7183, Curves.plusLogTerm(age, 0.0234,
                                                Curves.plusLogTerm(weight, 2.2633, -10.403)) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.1017, -2.3549), model.sSpline,
                                                2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(Curves.plusLogTerm(age,
                                                    0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403)),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Parameter11Reference.computeParameter11(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Parameter11Reference.computeParameter11(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Index 0 for code 11 matches code 1 index 0: 0.0865, 2.4135,
                                    // -11.2281 and offset 0.9481.
                                    output.maximum = Math.pow(2.7183, Curves.plusLogTerm(age, 0.0865,
                                            Curves.plusLogTerm(weight, 2.4135, -11.2281)) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    double spread = SplineMath.logSpread(Curves.plusLogTerm(age, 0.0718, -2.2963), model.sSpline,
                                            2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(Curves.plusLogTerm(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281)), model.mSpline, 2.7183,
                                                reading);
                                        Math.pow(2.7183, Parameter24Reference.scoreExponent(model.lSpline, 0.9481,
                                                ratio, age, 0.0718, -2.2963) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Parameter11Reference.computeParameter11(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 12:
                            // Codes 12 and 13 are computed entirely by SplineModel18, which
                            // already holds the three spline values set above.
                            model.computeParameter12(patient, output);
                            break;
                        case 13:
                            model.computeParameter13(patient, output);
                            break;
                        case 14: {
                            int genderIndex = HashUtils.classify(gender);
                            // Code 14 writes zero to both fields for index 0 or 1 and any age from
                            // 0 to 99, with no helper call. Other indexes or ages leave output
                            // unchanged.
                            if ((genderIndex == 0 || genderIndex == 1) && age >= 0.0 && age <= 99.0) {
                                output.maximum = 0.0;
                                output.minimum = 0.0;
                            }
                            break;
                        }
                        case 15:
                            // Mode 18 gives code 15 its own model method, whereas modes 19 to 22
                            // zero both fields for code 15.
                            model.computeParameter15(patient, output);
                            break;
                        case 16:
                            model.computeParameter16(patient, output);
                            break;
                        case 18:
                            model.computeParameter18(patient, output);
                            break;
                        case 19:
                            model.computeParameter19(patient, output);
                            break;
                        case 20:
                            model.computeParameter20(patient, output);
                            break;
                        case 21:
                            model.computeParameter21(patient, output);
                            break;
                        case 22:
                            // Mode 18 sends code 22 to the model, whereas modes 19 to 22 write a
                            // fixed 95 inline for most ages.
                            model.computeParameter22(patient, output);
                            break;
                        case 23:
                            model.computeParameter23(patient, output);
                            break;
                        case 24:
                            model.computeParameter24(patient, output);
                            break;
                        case 25:
                            model.computeParameter25(patient, output);
                            break;
                        case 26:
                            model.computeParameter26(patient, output);
                            break;
                        case 27:
                            model.computeParameter27(patient, output);
                            break;
                        case 35:
                            model.computeParameter35(patient, output);
                            break;
                        case 36:
                            model.computeParameter36(patient, output);
                            break;
                        case 37:
                            model.computeParameter37(patient, output);
                            break;
                        case 38:
                            model.computeParameter38(patient, output);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Mode 19 keeps the mode 18 age windows but adds a trailing offset argument to the
                // age-term helpers. It also routes codes 11, 15, 20, 22 and 25 differently from
                // mode 18.
                case 19: {
                    SplineModel19 model = new SplineModel19();
                    // Same three lookups as mode 18, stored on a SplineModel19 before the
                    // parameter switch.
                    model.mSpline = SplineTable.mSpline(patient, output);
                    model.sSpline = SplineTable.sSpline(patient, output);
                    model.lSpline = SplineTable.lSpline(patient, output);
                    int parameter = BrightnessMapper.toNativeCode(output.parameterCode);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    int gender = patient.gender;
                    switch (parameter) {
                        case 1: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Compared with the mode 18 formula for code 1, index 1,
                                        // the only new term is the offset 0.1555; the age
                                        // coefficient 0.0234 and the weight term are unchanged.
                                        // Modes 20, 21 and 22 use 0.0262, 0.1516 and 0.0833 at
                                        // this spot.
                                        output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                                0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403), 0.1555)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        // The spread age term gets its own offset, 0.081, through
                                        // Parameter19Reference.plusLogTermPlusOffset. Mode 21 uses
                                        // the same helper with 0.0459.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.1017,
                                                -2.3549, 0.081), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter12Reference.plusLogTermWithOffset(age, 0.0234,
                                                    Curves.plusLogTerm(weight, 2.2633, -10.403), 0.1555),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549, 0.081) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Index 0, code 1: offset 0.1684 on the mode 18 age and weight
                                    // coefficients. Modes 20, 21 and 22 use 0.0405, 0.1177 and
                                    // 0.0825.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0865, Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.1684)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    // Spread offset for index 0 is 0.0794 here, against 0.46,
                                    // 0.0325 and 0.0503 in modes 20, 21 and 22.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0718,
                                            -2.2963, 0.0794), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.1684), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.9481, ratio,
                                                age, 0.0718, -2.2963, 0.0794) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // For index 1, code 2 the age term goes through
                                        // minusLogTermMinusOffset with offset 0.1484. Modes 20, 21
                                        // and 22 use 0.0149, 0.1208 and 0.0708.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.027, Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.1484)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 1.154) * 1.645;
                                        // Spread offset 0.1016 for code 2, index 1; the fixed
                                        // lSpline offset 1.154 is unchanged from mode 18.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0972,
                                                -2.3765, 0.1016), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 1.154,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.027,
                                                    Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.1484),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 1.154,
                                                    ratio, age, 0.0972, -2.3765, 0.1016) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Index 0, code 2: offset 0.1589 on the same age and weight
                                    // coefficients mode 18 used.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0574, Curves.plusLogTerm(weight, 2.2196, -10.342), 0.1589)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    // The age-dependent lSpline term plusLogTerm(age, 0.085,
                                    // 0.8866) is carried over unchanged from mode 18.
                                    double limitScale = (Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline) * 1.645;
                                    // Spread offset for code 2, index 0 is 0.1096 here, against
                                    // 0.3973, 0.0327 and 0.0114 in modes 20 to 22.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0798,
                                            -2.3268, 0.1096), model.sSpline, 2.718, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Curves.plusLogTerm(age, 0.085,
                                            0.8866), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0574,
                                                Curves.plusLogTerm(weight, 2.2196, -10.342), 0.1589), model.mSpline,
                                                2.7183, reading), Curves.plusLogTerm(age, 0.085, 0.8866)
                                                + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + 0.1096 + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 3: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                // Code 3 again runs ConcentrationModel curve W for index 0 or 1,
                                // ignoring the splines.
                                concentration.computeCurveW(patient, output);
                            }
                            break;
                        }
                        case 4: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    // Code 4 keeps the [3,91) window; [0,3) and [91,99] re-enter
                                    // with mode 1 and reach curve G.
                                    if (age >= 0.0 && age < 3.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 4, index 1 predicted offset is 0.30044 through
                                        // minusLogTermMinusOffset. Modes 20 and 21 switch to
                                        // HashCodes.minusLogTermPlusOffset with 0.0496 and
                                        // 0.07044.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.5252, Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.30044)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1462, 0.7088)
                                                + model.lSpline) * 1.645;
                                        // sTerm holds the age part for logSpread, built by
                                        // HashCodes.minusLogTermPlusOffset with 1.8154, 4.1543 and
                                        // offset 0.13301.
                                        double sTerm = HashCodes.minusLogTermPlusOffset(age, 1.8154, 4.1543, 0.13301);
                                        double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1462, 0.7088), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.5252,
                                                    Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.30044),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1462, 0.7088) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, 4.1543 - Math.log(age) * 1.8154 + 0.13301 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 4, index 0: offset 0.2879 on coefficients 0.3656,
                                    // 2.1023 and -9.1978.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.3656, Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.2879)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.1342, 0.6289) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.1205 for code 4, index 0. Mode 21 uses the
                                    // same value.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.1959,
                                            -1.5769, 0.1205), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.1342, 0.6289), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.3656,
                                                Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.2879), model.mSpline,
                                                2.7183, reading);
                                        double lTerm = Fev1Reference.minusLogTerm(age, 0.1342, 0.6289);
                                        Math.pow(ratio, model.lSpline + lTerm);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.1959 + -1.5769 + 0.1205 + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 5: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        // Code 5 shares the [3,91) window; other ages go to
                                        // BrightnessMapper.computeFef2575.
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 5, index 1 predicted offset is 0.12441, against
                                        // 0.07988, 0.03976 and 0.0531 in modes 20 to 22.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.2618, Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.12441)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1781, 1.2172)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.18694 for code 5, index 1.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.2847,
                                                -2.2968, 0.18694), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1781, 1.2172), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.2618,
                                                    Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.12441),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1781, 1.2172) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, Math.log(age) * 0.2847 + -2.2968 + 0.18694 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 5, index 0 predicted offset is 0.138385, against
                                    // 0.03274, 0.009388 and 0.0531 in modes 20 to 22.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.1425, Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.138385)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.4986) * 1.645;
                                    // sTerm for index 0 is plusLogTermPlusOffset(age, 0.2463,
                                    // -2.1034, 0.1625), computed before the logSpread call that
                                    // takes it.
                                    double sTerm = Parameter19Reference.plusLogTermPlusOffset(age, 0.2463, -2.1034,
                                            0.1625);
                                    double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.4986, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.1425,
                                                Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.138385), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.4986, ratio,
                                                age, 0.2463, -2.1034, 0.1625) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 10: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // mTerm holds the code 10, index 1 age-and-weight term
                                        // with offset 0.005486. It is passed into powerTimes with
                                        // base 2.7183 and last argument 100.0.
                                        double mTerm = HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.005486);
                                        output.maximum = SplineMath.powerTimes(model.mSpline, mTerm, 2.7183, 100.0);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 1.197, 7.032)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.03072 for code 10, index 1, against
                                        // 0.16403, 0.15209 and 0.086 in modes 20 to 22.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.185,
                                                -3.2395, 0.03072), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 1.197, 7.032), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double percent = SplineMath.readingRatio(
                                                    HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                    Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.005486),
                                                    model.mSpline, 2.7183, 100.0, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(model.lSpline, 1.154,
                                                    percent, age, age, 0.185, -3.2395, 0.03072) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 10, index 0 predicted offset is 0.0079, against 0.0055,
                                    // 0.0283 and 0.0106 in modes 20 to 22.
                                    output.maximum = SplineMath.powerTimes(HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                            Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0079), model.mSpline,
                                            2.7183, 100.0);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.0381 for code 10, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1156,
                                            -2.9595, 0.0381), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.6774, 4.7101), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double percent = Parameter11Reference.scaledRatioToPredicted(
                                                HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                                Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0079),
                                                model.mSpline, 2.7183, reading, 100.0);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(age,
                                                0.6774, 4.7101), model.lSpline, percent, age, age, 0.1156, -2.9595,
                                                0.0381) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 11:
                            // From code 11 on, mode 19 mostly delegates to SplineModel19, which
                            // already holds the three spline values.
                            model.computeParameter11(patient, output);
                            break;
                        case 12:
                            model.computeParameter12(patient, output);
                            break;
                        case 13:
                            model.computeParameter13(patient, output);
                            break;
                        case 14:
                        // Codes 14 and 15 share one block that zeroes both fields for index 0 or 1
                        // and ages 0 to 99.
                        case 15: {
                            int genderIndex = HashUtils.classify(gender);
                            if ((genderIndex == 0 || genderIndex == 1) && age >= 0.0 && age <= 99.0) {
                                output.maximum = 0.0;
                                output.minimum = 0.0;
                            }
                            break;
                        }
                        case 16:
                            model.computeParameter16(patient, output);
                            break;
                        case 18:
                            model.computeParameter18(patient, output);
                            break;
                        case 19:
                            model.computeParameter19(patient, output);
                            break;
                        case 20: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            // Code 20 in modes 19 to 22 runs ConcentrationModel curve Y instead of
                            // a model method.
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveY(patient, output);
                            }
                            break;
                        }
                        case 21:
                            model.computeParameter21(patient, output);
                            break;
                        case 22: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                if (age >= 0.0 && age < 3.0) {
                                    // Code 22 below age 3 and from 96 to 99 calls
                                    // AudioDevice.dispatchMute with mode argument 1.
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                                // For ages 3 up to but not including 96, both fields are set to
                                // the fixed value 95.0, so the range collapses to a single point.
                                if (age >= 3.0 && age < 96.0) {
                                    output.maximum = 95.0;
                                    output.minimum = 95.0;
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 23:
                            model.computeParameter23(patient, output);
                            break;
                        case 24:
                            model.computeParameter24(patient, output);
                            break;
                        case 25: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                // Code 25 in modes 19 to 22 runs ConcentrationModel curve T for
                                // index 0 or 1.
                                concentration.computeCurveT(patient, output);
                            }
                            break;
                        }
                        case 26:
                            model.computeParameter26(patient, output);
                            break;
                        case 27:
                            model.computeParameter27(patient, output);
                            break;
                        case 35:
                            model.computeParameter35(patient, output);
                            break;
                        case 36:
                            model.computeParameter36(patient, output);
                            break;
                        case 37:
                            model.computeParameter37(patient, output);
                            break;
                        case 38:
                            model.computeParameter38(patient, output);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Mode 20 routes every native code exactly as mode 19 does. It differs only in the
                // constants and offset helpers used inside the inline formulas.
                case 20: {
                    SplineModel20 model = new SplineModel20();
                    // Same three lookups, stored on a SplineModel20.
                    model.mSpline = SplineTable.mSpline(patient, output);
                    model.sSpline = SplineTable.sSpline(patient, output);
                    model.lSpline = SplineTable.lSpline(patient, output);
                    int parameter = BrightnessMapper.toNativeCode(output.parameterCode);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    int gender = patient.gender;
                    switch (parameter) {
                        case 1: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 1, index 1 predicted offset 0.0262, with
                                        // coefficients unchanged from mode 18.
                                        output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                                0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403), 0.0262)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        // Spread offset 0.1809 here goes through
                                        // Parameter12Reference.plusLogTermWithOffset instead of
                                        // the Parameter19Reference helper used in mode 19.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1017,
                                                -2.3549, 0.1809), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter12Reference.plusLogTermWithOffset(age, 0.0234,
                                                    Curves.plusLogTerm(weight, 2.2633, -10.403), 0.0262),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549, 0.1809) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 1, index 0 predicted offset 0.0405.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0865, Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.0405)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    // Spread offset 0.46 for code 1, index 0, the largest spread
                                    // offset used for code 1 in any spline mode.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.0718,
                                            -2.2963, 0.46), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.0405), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.9481, ratio,
                                                age, 0.0718, -2.2963, 0.46) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 2, index 1 predicted offset 0.0149 through
                                        // minusLogTermMinusOffset.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.027, Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.0149)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 1.154) * 1.645;
                                        // Spread offset 0.0109 for code 2, index 1, via
                                        // plusLogTermWithOffset.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.0972,
                                                -2.3765, 0.0109), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 1.154,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.027,
                                                    Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.0149),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 1.154,
                                                    ratio, age, 0.0972, -2.3765, 0.0109) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 2, index 0 predicted offset 0.0351.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0574, Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0351)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    // The age-dependent lSpline term plusLogTerm(age, 0.085,
                                    // 0.8866) again replaces a fixed offset for code 2, index 0.
                                    double limitScale = (Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline) * 1.645;
                                    // Spread offset 0.3973 for code 2, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.0798,
                                            -2.3268, 0.3973), model.sSpline, 2.718, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Curves.plusLogTerm(age, 0.085,
                                            0.8866), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0574,
                                                Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0351), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Curves.plusLogTerm(age, 0.085,
                                                0.8866), model.lSpline, ratio, age, age, 0.0798, -2.3268, 0.3973)
                                                + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 3: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveW(patient, output);
                            }
                            break;
                        }
                        case 4: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 4, index 1 predicted value uses
                                        // HashCodes.minusLogTermPlusOffset with offset 0.0496,
                                        // where mode 19 used minusLogTermMinusOffset.
                                        output.maximum = Math.pow(2.7183, HashCodes.minusLogTermPlusOffset(age, 0.5252,
                                                Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.0496) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1462, 0.7088)
                                                + model.lSpline) * 1.645;
                                        // sTerm uses Parameter13Reference.minusLogTermMinusOffset
                                        // with offset 0.15147 and is computed before the logSpread
                                        // call that takes it.
                                        double sTerm = Parameter13Reference.minusLogTermMinusOffset(age, 1.8154, 4.1543,
                                                0.15147);
                                        double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1462, 0.7088), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(HashCodes.minusLogTermPlusOffset(
                                                    age, 0.5252, Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.0496),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1462, 0.7088) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, 4.1543 - Math.log(age) * 1.8154 - 0.15147 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 4, index 0 predicted offset 0.1142 through
                                    // HashCodes.minusLogTermPlusOffset.
                                    output.maximum = Math.pow(2.7183, HashCodes.minusLogTermPlusOffset(age, 0.3656,
                                            Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.1142) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.1342, 0.6289) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.2037 for code 4, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1959,
                                            -1.5769, 0.2037), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.1342, 0.6289), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(HashCodes.minusLogTermPlusOffset(
                                                age, 0.3656, Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.1142),
                                                model.mSpline, 2.7183, reading);
                                        double lTerm = Fev1Reference.minusLogTerm(age, 0.1342, 0.6289);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(model.lSpline, lTerm, ratio,
                                                age, age, 0.1959, -1.5769, 0.2037) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 5: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 5, index 1 predicted offset 0.07988; the window is
                                        // still [3,91).
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.2618, Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.07988)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1781, 1.2172)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.01141 for code 5, index 1.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.2847,
                                                -2.2968, 0.01141), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1781, 1.2172), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.2618,
                                                    Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.07988),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(
                                                    age, 0.1781, 1.2172), model.lSpline, ratio, age, age, 0.2847,
                                                    -2.2968, 0.01141) + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 5, index 0 predicted offset 0.03274.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.1425, Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.03274)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.4986) * 1.645;
                                    // sTerm for code 5, index 0 is plusLogTermWithOffset(age,
                                    // 0.2463, -2.1034, 0.1413).
                                    double sTerm = Parameter12Reference.plusLogTermWithOffset(age, 0.2463, -2.1034,
                                            0.1413);
                                    double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.4986, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.1425,
                                                Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.03274), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.4986, ratio,
                                                age, 0.2463, -2.1034, 0.1413) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 10: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // mTerm for code 10, index 1 carries offset 0.00882 into
                                        // powerTimes with last argument 100.0.
                                        double mTerm = HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.00882);
                                        output.maximum = SplineMath.powerTimes(model.mSpline, mTerm, 2.7183, 100.0);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 1.197, 7.032)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.16403 for code 10, index 1.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.185,
                                                -3.2395, 0.16403), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 1.197, 7.032), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double percent = SplineMath.readingRatio(
                                                    HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                    Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.00882),
                                                    model.mSpline, 2.7183, 100.0, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(model.lSpline, 1.154,
                                                    percent, age, age, 0.185, -3.2395, 0.16403) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 10, index 0 predicted offset 0.0055.
                                    output.maximum = SplineMath.powerTimes(HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                            Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0055), model.mSpline,
                                            2.7183, 100.0);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.2227 for code 10, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1156,
                                            -2.9595, 0.2227), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.6774, 4.7101), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double percent = Parameter11Reference.scaledRatioToPredicted(
                                                HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                                Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0055),
                                                model.mSpline, 2.7183, reading, 100.0);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(age,
                                                0.6774, 4.7101), model.lSpline, percent, age, age, 0.1156, -2.9595,
                                                0.2227) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 11:
                            model.computeParameter11(patient, output);
                            break;
                        case 12:
                            model.computeParameter12(patient, output);
                            break;
                        case 13:
                            model.computeParameter13(patient, output);
                            break;
                        case 14:
                        case 15: {
                            int genderIndex = HashUtils.classify(gender);
                            // Codes 14 and 15 zero both fields for index 0 or 1 and ages 0 to 99,
                            // as in mode 19.
                            if ((genderIndex == 0 || genderIndex == 1) && age >= 0.0 && age <= 99.0) {
                                output.maximum = 0.0;
                                output.minimum = 0.0;
                            }
                            break;
                        }
                        case 16:
                            model.computeParameter16(patient, output);
                            break;
                        case 18:
                            model.computeParameter18(patient, output);
                            break;
                        case 19:
                            model.computeParameter19(patient, output);
                            break;
                        case 20: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveY(patient, output);
                            }
                            break;
                        }
                        case 21:
                            model.computeParameter21(patient, output);
                            break;
                        case 22: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                if (age >= 0.0 && age < 3.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                                // Ages 3 to below 96 get the fixed 95.0 for both fields; other
                                // ages from 0 to 99 go to AudioDevice.dispatchMute.
                                if (age >= 3.0 && age < 96.0) {
                                    output.maximum = 95.0;
                                    output.minimum = 95.0;
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 23:
                            model.computeParameter23(patient, output);
                            break;
                        case 24:
                            model.computeParameter24(patient, output);
                            break;
                        case 25: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveT(patient, output);
                            }
                            break;
                        }
                        case 26:
                            model.computeParameter26(patient, output);
                            break;
                        case 27:
                            model.computeParameter27(patient, output);
                            break;
                        case 35:
                            model.computeParameter35(patient, output);
                            break;
                        case 36:
                            model.computeParameter36(patient, output);
                            break;
                        case 37:
                            model.computeParameter37(patient, output);
                            break;
                        case 38:
                            model.computeParameter38(patient, output);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Mode 21 routes codes as modes 19 and 20 do. Its inline formulas differ in their
                // offsets and in which offset helper builds each term.
                case 21: {
                    SplineModel21 model = new SplineModel21();
                    // Same three lookups, stored on a SplineModel21.
                    model.mSpline = SplineTable.mSpline(patient, output);
                    model.sSpline = SplineTable.sSpline(patient, output);
                    model.lSpline = SplineTable.lSpline(patient, output);
                    int parameter = BrightnessMapper.toNativeCode(output.parameterCode);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    int gender = patient.gender;
                    switch (parameter) {
                        case 1: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 1, index 1 predicted offset 0.1516.
                                        output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                                0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403), 0.1516)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        // Spread offset 0.0459 through
                                        // Parameter19Reference.plusLogTermPlusOffset, as in mode
                                        // 19.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.1017,
                                                -2.3549, 0.0459), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter12Reference.plusLogTermWithOffset(age, 0.0234,
                                                    Curves.plusLogTerm(weight, 2.2633, -10.403), 0.1516),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549, 0.0459) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 1, index 0 predicted offset 0.1177.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0865, Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.1177)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    // Spread offset 0.0325 for code 1, index 0.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0718,
                                            -2.2963, 0.0325), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.1177), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.9481, ratio,
                                                age, 0.0718, -2.2963, 0.0325) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 2, index 1 predicted offset 0.1208 through
                                        // minusLogTermMinusOffset.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.027, Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.1208)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 1.154) * 1.645;
                                        // Spread offset 0.0733 for code 2, index 1; the lSpline
                                        // offset 1.154 is unchanged.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0972,
                                                -2.3765, 0.0733), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 1.154,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.027,
                                                    Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.1208),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 1.154,
                                                    ratio, age, 0.0972, -2.3765, 0.0733) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 2, index 0 predicted offset 0.0881.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0574, Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0881)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline) * 1.645;
                                    // Spread offset 0.0327 for code 2, index 0.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0798,
                                            -2.3268, 0.0327), model.sSpline, 2.718, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Curves.plusLogTerm(age, 0.085,
                                            0.8866), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0574,
                                                Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0881), model.mSpline,
                                                2.7183, reading), Curves.plusLogTerm(age, 0.085, 0.8866)
                                                + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + 0.0327 + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 3: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveW(patient, output);
                            }
                            break;
                        }
                        case 4: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 4, index 1 predicted value uses
                                        // HashCodes.minusLogTermPlusOffset with offset 0.07044, as
                                        // mode 20 does with 0.0496.
                                        output.maximum = Math.pow(2.7183, HashCodes.minusLogTermPlusOffset(age, 0.5252,
                                                Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.07044) + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1462, 0.7088)
                                                + model.lSpline) * 1.645;
                                        // sTerm for code 4, index 1 uses minusLogTermMinusOffset
                                        // with offset 0.03669.
                                        double sTerm = Parameter13Reference.minusLogTermMinusOffset(age, 1.8154, 4.1543,
                                                0.03669);
                                        double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1462, 0.7088), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            Math.pow(BrightnessMapper.ratioToPredicted(HashCodes.minusLogTermPlusOffset(
                                                    age, 0.5252, Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.07044),
                                                    model.mSpline, 2.7183, reading),
                                                    Fev1Reference.minusLogTerm(age, 0.1462, 0.7088) + model.lSpline);
                                            Math.log(age);
                                            Math.pow(2.7183, 4.1543 - Math.log(age) * 1.8154 - 0.03669 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 4, index 0 predicted offset 0.1364 through
                                    // HashCodes.minusLogTermPlusOffset.
                                    output.maximum = Math.pow(2.7183, HashCodes.minusLogTermPlusOffset(age, 0.3656,
                                            Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.1364) + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.1342, 0.6289) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.1205 for code 4, index 0, the same value
                                    // mode 19 uses.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.1959,
                                            -1.5769, 0.1205), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.1342, 0.6289), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(HashCodes.minusLogTermPlusOffset(
                                                age, 0.3656, Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.1364),
                                                model.mSpline, 2.7183, reading);
                                        double lTerm = Fev1Reference.minusLogTerm(age, 0.1342, 0.6289);
                                        Math.pow(ratio, model.lSpline + lTerm);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.1959 + -1.5769 + 0.1205 + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 5: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 5, index 1 predicted offset 0.03976.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.2618, Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.03976)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1781, 1.2172)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.04731 for code 5, index 1, via
                                        // plusLogTermWithOffset.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.2847,
                                                -2.2968, 0.04731), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1781, 1.2172), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.2618,
                                                    Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.03976),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(
                                                    age, 0.1781, 1.2172), model.lSpline, ratio, age, age, 0.2847,
                                                    -2.2968, 0.04731) + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 5, index 0 predicted offset 0.009388.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.1425, Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.009388)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.4986) * 1.645;
                                    // sTerm for code 5, index 0 is plusLogTermWithOffset(age,
                                    // 0.2463, -2.1034, 0.1039).
                                    double sTerm = Parameter12Reference.plusLogTermWithOffset(age, 0.2463, -2.1034,
                                            0.1039);
                                    double spread = SplineMath.logSpread(model.sSpline, sTerm, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.4986, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.1425,
                                                Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.009388), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.4986, ratio,
                                                age, 0.2463, -2.1034, 0.1039) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 10: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // mTerm for code 10, index 1 carries offset 0.028543 into
                                        // powerTimes.
                                        double mTerm = HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.028543);
                                        output.maximum = SplineMath.powerTimes(model.mSpline, mTerm, 2.7183, 100.0);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 1.197, 7.032)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.15209 for code 10, index 1.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.185,
                                                -3.2395, 0.15209), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 1.197, 7.032), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double percent = SplineMath.readingRatio(
                                                    HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                    Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.028543),
                                                    model.mSpline, 2.7183, 100.0, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(model.lSpline, 1.154,
                                                    percent, age, age, 0.185, -3.2395, 0.15209) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 10, index 0 predicted offset 0.0283.
                                    output.maximum = SplineMath.powerTimes(HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                            Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0283), model.mSpline,
                                            2.7183, 100.0);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.1414 for code 10, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1156,
                                            -2.9595, 0.1414), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.6774, 4.7101), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double percent = Parameter11Reference.scaledRatioToPredicted(
                                                HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                                Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0283),
                                                model.mSpline, 2.7183, reading, 100.0);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(age,
                                                0.6774, 4.7101), model.lSpline, percent, age, age, 0.1156, -2.9595,
                                                0.1414) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 11:
                            model.computeParameter11(patient, output);
                            break;
                        case 12:
                            model.computeParameter12(patient, output);
                            break;
                        case 13:
                            model.computeParameter13(patient, output);
                            break;
                        case 14:
                        case 15: {
                            int genderIndex = HashUtils.classify(gender);
                            // Codes 14 and 15 zero both fields for index 0 or 1 and ages 0 to 99.
                            if ((genderIndex == 0 || genderIndex == 1) && age >= 0.0 && age <= 99.0) {
                                output.maximum = 0.0;
                                output.minimum = 0.0;
                            }
                            break;
                        }
                        case 16:
                            model.computeParameter16(patient, output);
                            break;
                        case 18:
                            model.computeParameter18(patient, output);
                            break;
                        case 19:
                            model.computeParameter19(patient, output);
                            break;
                        case 20: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveY(patient, output);
                            }
                            break;
                        }
                        case 21:
                            model.computeParameter21(patient, output);
                            break;
                        case 22: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                if (age >= 0.0 && age < 3.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                                // Code 22 gives 95.0 for both fields from 3 to below 96; younger
                                // and older ages up to 99 go to AudioDevice.dispatchMute.
                                if (age >= 3.0 && age < 96.0) {
                                    output.maximum = 95.0;
                                    output.minimum = 95.0;
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 23:
                            model.computeParameter23(patient, output);
                            break;
                        case 24:
                            model.computeParameter24(patient, output);
                            break;
                        case 25: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveT(patient, output);
                            }
                            break;
                        }
                        case 26:
                            model.computeParameter26(patient, output);
                            break;
                        case 27:
                            model.computeParameter27(patient, output);
                            break;
                        case 35:
                            model.computeParameter35(patient, output);
                            break;
                        case 36:
                            model.computeParameter36(patient, output);
                            break;
                        case 37:
                            model.computeParameter37(patient, output);
                            break;
                        case 38:
                            model.computeParameter38(patient, output);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Mode 22 routes codes as mode 21 does, except codes 27 and 35, which go to
                // ConcentrationModel curves B and V instead of the model.
                case 22: {
                    SplineModel22 model = new SplineModel22();
                    // Same three lookups, stored on a SplineModel22.
                    model.mSpline = SplineTable.mSpline(patient, output);
                    model.sSpline = SplineTable.sSpline(patient, output);
                    model.lSpline = SplineTable.lSpline(patient, output);
                    int parameter = BrightnessMapper.toNativeCode(output.parameterCode);
                    double weight = patient.bodyWeight;
                    double age = patient.ageYears;
                    int gender = patient.gender;
                    switch (parameter) {
                        case 1: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // Code 1, index 1 predicted offset 0.0833.
                                        output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                                0.0234, Curves.plusLogTerm(weight, 2.2633, -10.403), 0.0833)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 0.8236) * 1.645;
                                        // Spread offset 0.0503 for code 1, index 1. Index 0 below
                                        // uses the same spread offset.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1017,
                                                -2.3549, 0.0503), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.8236,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter12Reference.plusLogTermWithOffset(age, 0.0234,
                                                    Curves.plusLogTerm(weight, 2.2633, -10.403), 0.0833),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.8236,
                                                    ratio, age, 0.1017, -2.3549, 0.0503) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        FvcReference.computeFvc(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 1, index 0 predicted offset 0.0825, close to but not
                                    // equal to the index 1 value.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0865, Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.0825)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.9481) * 1.645;
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.0718,
                                            -2.2963, 0.0503), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.9481, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0865,
                                                Curves.plusLogTerm(weight, 2.4135, -11.2281), 0.0825), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, LinearModel.adjustedScoreExponent(model.lSpline, 0.9481, ratio,
                                                age, 0.0718, -2.2963, 0.0503) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    FvcReference.computeFvc(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // For codes 2, 4, 5 and 10, mode 22 gives both indexes the
                                        // same offsets; for code 2 they are 0.0708 for the
                                        // predicted value and 0.0114 for spread.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.027, Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.0708)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (model.lSpline + 1.154) * 1.645;
                                        // Spread offset 0.0114 for code 2, index 1.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0972,
                                                -2.3765, 0.0114), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 1.154,
                                                spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.027,
                                                    Curves.plusLogTerm(weight, 2.1211, -9.6987), 0.0708),
                                                    model.mSpline, 2.7183, reading);
                                            Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 1.154,
                                                    ratio, age, 0.0972, -2.3765, 0.0114) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1Reference.computeFev1(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 2, index 0 predicted offset 0.0708, matching index 1.
                                    output.maximum = Math.pow(2.7183, Parameter12Reference.plusLogTermWithOffset(age,
                                            0.0574, Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0708)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Curves.plusLogTerm(age, 0.085, 0.8866) + model.lSpline) * 1.645;
                                    // Spread offset 0.0114 for code 2, index 0.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.0798,
                                            -2.3268, 0.0114), model.sSpline, 2.718, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Curves.plusLogTerm(age, 0.085,
                                            0.8866), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        Math.pow(BrightnessMapper.ratioToPredicted(
                                                Parameter12Reference.plusLogTermWithOffset(age, 0.0574,
                                                Curves.plusLogTerm(weight, 2.2196, -10.342), 0.0708), model.mSpline,
                                                2.7183, reading), Curves.plusLogTerm(age, 0.085, 0.8866)
                                                + model.lSpline);
                                        Math.log(age);
                                        Math.pow(2.7183, Math.log(age) * 0.0798 + -2.3268 + 0.0114 + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1Reference.computeFev1(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 3: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveW(patient, output);
                            }
                            break;
                        }
                        case 4: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 4, index 1 predicted offset 0.0272 through
                                        // minusLogTermMinusOffset, shared with index 0.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.5252, Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.0272)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1462, 0.7088)
                                                + model.lSpline) * 1.645;
                                        // Here the age part for logSpread is written inline rather
                                        // than through an sTerm variable, with
                                        // minusLogTermMinusOffset and offset 0.0381.
                                        double spread = SplineMath.logSpread(Parameter13Reference.minusLogTermMinusOffset(age, 1.8154,
                                                4.1543, 0.0381), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1462, 0.7088), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.5252,
                                                    Curves.plusLogTerm(weight, 2.0092, -8.2711), 0.0272),
                                                    model.mSpline, 2.7183, reading);
                                            double lTerm = Fev1Reference.minusLogTerm(age, 0.1462, 0.7088);
                                            Math.pow(ratio, model.lSpline + lTerm);
                                            Math.log(age);
                                            Math.pow(2.7183, 4.1543 - Math.log(age) * 1.8154 + 0.13301 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        EquationDispatcher.applyEquation(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 4, index 0 predicted offset 0.0272.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.3656, Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.0272)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.1342, 0.6289) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.0381 for code 4, index 0, via
                                    // plusLogTermWithOffset.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1959,
                                            -1.5769, 0.0381), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.1342, 0.6289), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.3656,
                                                Curves.plusLogTerm(weight, 2.1023, -9.1978), 0.0272), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(age,
                                                0.1342, 0.6289), model.lSpline, ratio, age, age, 0.1959, -1.5769,
                                                0.0381) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    EquationDispatcher.applyEquation(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 5: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 91.0) {
                                        // Code 5, index 1 predicted offset 0.0531, shared with
                                        // index 0.
                                        output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(
                                                age, 0.2618, Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.0531)
                                                + model.mSpline);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 0.1781, 1.2172)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.0057 for code 5, index 1.
                                        double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.2847,
                                                -2.2968, 0.0057), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 0.1781, 1.2172), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double ratio = BrightnessMapper.ratioToPredicted(
                                                    Parameter13Reference.minusLogTermMinusOffset(age, 0.2618,
                                                    Curves.plusLogTerm(weight, 1.4066, -5.1682), 0.0531),
                                                    model.mSpline, 2.7183, reading);
                                            double lTerm = Fev1Reference.minusLogTerm(age, 0.1781, 1.2172);
                                            Math.pow(ratio, model.lSpline + lTerm);
                                            Math.log(age);
                                            Math.pow(2.7183, Math.log(age) * 0.2847 + -2.2968 + 0.0057 + model.sSpline);
                                        }
                                    }
                                    if (age >= 91.0 && age <= 99.0) {
                                        BrightnessMapper.computeFef2575(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                                if (age >= 3.0 && age < 91.0) {
                                    // Code 5, index 0 predicted offset 0.0531.
                                    output.maximum = Math.pow(2.7183, Parameter13Reference.minusLogTermMinusOffset(age,
                                            0.1425, Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.0531)
                                            + model.mSpline);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (model.lSpline + 0.4986) * 1.645;
                                    // Spread offset 0.0057 for code 5, index 0, passed inline
                                    // rather than through sTerm as in modes 19 to 21.
                                    double spread = SplineMath.logSpread(Parameter19Reference.plusLogTermPlusOffset(age, 0.2463,
                                            -2.1034, 0.0057), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(model.lSpline, 0.4986, spread,
                                            logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double ratio = BrightnessMapper.ratioToPredicted(
                                                Parameter13Reference.minusLogTermMinusOffset(age, 0.1425,
                                                Curves.plusLogTerm(weight, 1.6895, -6.9189), 0.0531), model.mSpline,
                                                2.7183, reading);
                                        Math.pow(2.7183, Formulas.scoreExponentWithOffset(model.lSpline, 0.4986, ratio,
                                                age, 0.2463, -2.1034, 0.0057) + model.sSpline);
                                    }
                                }
                                if (age >= 91.0 && age <= 99.0) {
                                    BrightnessMapper.computeFef2575(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 10: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex != 0) {
                                if (genderIndex == 1) {
                                    if (age >= 0.0 && age < 3.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                    if (age >= 3.0 && age < 96.0) {
                                        // mTerm for code 10, index 1 carries offset 0.0106, shared
                                        // with index 0.
                                        double mTerm = HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.0106);
                                        output.maximum = SplineMath.powerTimes(model.mSpline, mTerm, 2.7183, 100.0);
                                        double logMean = Math.log(output.maximum);
                                        double limitScale = (Fev1Reference.minusLogTerm(age, 1.197, 7.032)
                                                + model.lSpline) * 1.645;
                                        // Spread offset 0.086 for code 10, index 1.
                                        double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.185,
                                                -3.2395, 0.086), model.sSpline, 2.7183, limitScale, 1.0);
                                        output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(
                                                age, 1.197, 7.032), model.lSpline, spread, logMean, 2.7183);
                                        float reading = output.reading;
                                        if (reading > 0.0F) {
                                            double percent = SplineMath.readingRatio(
                                                    HashCodes.minusLogTermPlusOffset(age, 0.0544,
                                                    Fev1Reference.minusLogTerm(weight, 0.1078, 0.5506), 0.0106),
                                                    model.mSpline, 2.7183, 100.0, reading);
                                            Math.pow(2.7183, FvcReference.offsetScoreExponent(model.lSpline, 1.154,
                                                    percent, age, age, 0.185, -3.2395, 0.086) + model.sSpline);
                                        }
                                    }
                                    if (age >= 96.0 && age <= 99.0) {
                                        Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                    }
                                }
                            } else {
                                if (age >= 0.0 && age < 3.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                                if (age >= 3.0 && age < 96.0) {
                                    // Code 10, index 0 predicted offset 0.0106.
                                    output.maximum = SplineMath.powerTimes(HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                            Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0106), model.mSpline,
                                            2.7183, 100.0);
                                    double logMean = Math.log(output.maximum);
                                    double limitScale = (Fev1Reference.minusLogTerm(age, 0.6774, 4.7101) + model.lSpline)
                                            * 1.645;
                                    // Spread offset 0.086 for code 10, index 0.
                                    double spread = SplineMath.logSpread(Parameter12Reference.plusLogTermWithOffset(age, 0.1156,
                                            -2.9595, 0.086), model.sSpline, 2.7183, limitScale, 1.0);
                                    output.minimum = Fev1FvcReference.lowerLimitOfNormal(Fev1Reference.minusLogTerm(age,
                                            0.6774, 4.7101), model.lSpline, spread, logMean, 2.7183);
                                    float reading = output.reading;
                                    if (reading > 0.0F) {
                                        double percent = Parameter11Reference.scaledRatioToPredicted(
                                                HashCodes.minusLogTermPlusOffset(age, 0.0366,
                                                Fev1Reference.minusLogTerm(weight, 0.1595, 0.7403), 0.0106),
                                                model.mSpline, 2.7183, reading, 100.0);
                                        Math.pow(2.7183, FvcReference.offsetScoreExponent(Fev1Reference.minusLogTerm(age,
                                                0.6774, 4.7101), model.lSpline, percent, age, age, 0.1156, -2.9595,
                                                0.086) + model.sSpline);
                                    }
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    Fev1FvcReference.computeFev1FvcRatio(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 11:
                            model.computeParameter11(patient, output);
                            break;
                        case 12:
                            model.computeParameter12(patient, output);
                            break;
                        case 13:
                            model.computeParameter13(patient, output);
                            break;
                        case 14:
                        case 15: {
                            int genderIndex = HashUtils.classify(gender);
                            // Codes 14 and 15 zero both fields for index 0 or 1 and ages 0 to 99.
                            if ((genderIndex == 0 || genderIndex == 1) && age >= 0.0 && age <= 99.0) {
                                output.maximum = 0.0;
                                output.minimum = 0.0;
                            }
                            break;
                        }
                        case 16:
                            model.computeParameter16(patient, output);
                            break;
                        case 18:
                            model.computeParameter18(patient, output);
                            break;
                        case 19:
                            model.computeParameter19(patient, output);
                            break;
                        case 20: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveY(patient, output);
                            }
                            break;
                        }
                        case 21:
                            model.computeParameter21(patient, output);
                            break;
                        case 22: {
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                if (age >= 0.0 && age < 3.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                                // Code 22 writes 95.0 to both fields for ages 3 to below 96.
                                if (age >= 3.0 && age < 96.0) {
                                    output.maximum = 95.0;
                                    output.minimum = 95.0;
                                }
                                if (age >= 96.0 && age <= 99.0) {
                                    AudioDevice.dispatchMute(1, patient, output);
                                }
                            }
                            break;
                        }
                        case 23:
                            model.computeParameter23(patient, output);
                            break;
                        case 24:
                            model.computeParameter24(patient, output);
                            break;
                        case 25: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                concentration.computeCurveT(patient, output);
                            }
                            break;
                        }
                        case 26:
                            model.computeParameter26(patient, output);
                            break;
                        case 27: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                // Mode 22 alone sends code 27 to ConcentrationModel curve B, for
                                // index 0 or 1 at any age.
                                concentration.computeCurveB(patient, output);
                            }
                            break;
                        }
                        case 35: {
                            ConcentrationModel concentration = new ConcentrationModel(1);
                            int genderIndex = HashUtils.classify(gender);
                            if (genderIndex == 0 || genderIndex == 1) {
                                // Mode 22 alone sends code 35 to ConcentrationModel curve V, the
                                // mode 1 handler for that code.
                                concentration.computeCurveV(patient, output);
                            }
                            break;
                        }
                        case 36:
                            model.computeParameter36(patient, output);
                            break;
                        case 37:
                            model.computeParameter37(patient, output);
                            break;
                        case 38:
                            model.computeParameter38(patient, output);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Modes outside 1 to 5 and 18 to 22 reach this default and leave output unchanged.
                default:
                    break;
            }
        }
    }
}
