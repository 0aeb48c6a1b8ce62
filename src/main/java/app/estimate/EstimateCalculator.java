/*
 * Fills a Measurement from an AgeAdjustedModel using fixed regression formulas, where each public
 * fill method is one formula family. Every method picks a row with HashUtils.ordinal(in.gender),
 * and only ordinals 0 and 1 are handled. It then tests age against the bands [0, 19), [19, 70) and
 * [70, 99]. Inside a band the raw value is stored in out.maximum, the correction held in source
 * rewrites it, and any lower limit is set after that. Young bands mostly raise 10 to a power
 * linear in the natural log of the weight, while adult bands use straight lines in weight and age.
 * Results live only in out; nothing is returned.
 */
package app.estimate;

import android.app.AlertDialog;

import calc.SplineMath;
import calc.EquationDispatcher;

import app.calc.ConcentrationModel;
import app.collection.ObjectStore;
import app.consultation.detail.StateCreateConsultationDetailViewModel;
import correction.VersionUtil;
import app.reference.ModelDispatcher;
import formulas.Formulas;
import lookup.Lookup;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;
import calc.BrightnessMapper;
import calc.EnumCodeMapper;
import calc.MediaBundleAdapter;
import calc.OrientationMapper;
import app.reference.ReferenceTable;
import calc.StateLabelMapper;
import app.reference.SyncDispatcher;
import calc.ThemeEthnicityMapper;
import curves.Curves;
import curves.HashCodes;
import util.HashUtils;


import java.util.concurrent.atomic.AtomicReference;

/**
 * Computes predicted values (maximum) and lower limits (minimum) by gender and age band. Each
 * estimate is passed through the correction held in {@code source}; ages 70 to 99 are handed to
 * separate reference tables.
 */
public final class EstimateCalculator {
  /**
   * Uses two cases instead of three bands. Only ages in [19, 70) are computed here. Every other
   * age, whether negative, 70 or above, above 99, or NaN (whose comparisons are all false), goes
   * to ConcentrationModel.computeCurveB. This method writes no lower limit, and ordinals other
   * than 0 and 1 leave out untouched.
   */
  public final void fillShortEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 170 and age 40 give 1.7476 + 0.14 - 0.52 = 1.3676 before correction.
          out.maximum = weight * 0.01028 + 0.14 - age * 0.013;
          // The raw value must already be in out.maximum, because applyCorrection receives only in
          // and out; its return value replaces the raw one. The cast requires source to be a
          // VersionUtil, which the int constructor supplies only for 3.
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else {
          // Builds a new ConcentrationModel from 1 on every call; no instance is kept on this
          // class.
          new ConcentrationModel(1).computeCurveB(in, out);
        }
        break;
      case 1:
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 170 and age 40 give 0.7276 + 1.0 - 0.6 = 1.1276 before correction.
          out.maximum = weight * 0.00428 + 1.0 - age * 0.015;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else {
          new ConcentrationModel(1).computeCurveB(in, out);
        }
        break;
    }
  }

  /**
   * The three age checks are separate ifs rather than an else chain, but the bands are disjoint,
   * so at most one runs. Ages below 0, above 99 or NaN match none of them, and out keeps whatever
   * it held. The same is true for ordinals other than 0 and 1.
   */
  public final void fillVariantEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          // Under 19 the maximum is 10 raised to (ln(weight) times slope minus 2.5768), divided by
          // 1000. Weight must be positive for Math.log to return a finite value.
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.5768) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          // The lower limit takes the slope from the same logSlope arguments, with the exponent
          // lowered by a further 0.0588. It is therefore the raw curve scaled by 10 to the power
          // -0.0588, taken before and apart from the correction.
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.5768 - 0.0588) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0588);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 11.865 - 6.055 - 0.441 = 5.369 before correction.
          out.maximum = weight * 0.0678 - 6.055 - 0.0147 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          // In the adult band the lower limit is a fixed 0.87185 below the corrected maximum, so
          // the correction moves both bounds. If the correction leaves the example unchanged, the
          // lower limit is 4.49715.
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          // Hands the 70 to 99 band to Formulas.apply with selector 1 and the same in and out.
          Formulas.apply(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.297) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.297 - 0.083) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.083);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 7.491 - 2.825 - 0.633 = 4.033, and a lower limit
          // of 3.370065 if the correction changes nothing.
          out.maximum = weight * 0.0454 - 2.825 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.662935;
        }
        if (age >= 70.0 && age <= 99.0) {
          Formulas.apply(1, in, out);
        }
        break;
    }
  }

  /**
   * Both ordinals share one young curve (2.1541 and 4.0164), and unlike fillVariantEstimate it is
   * not divided by 1000. Only the adult line and its offset depend on gender. Ages 70 to 99 go to
   * ConcentrationModel.computeCurveD.
   */
  public final void fillMixedEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.1541);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.0164);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.1541);
          // The young lower limit is the raw curve with its exponent lowered by 0.1408, so it does
          // not follow the correction.
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.0164 - 0.1408);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1408);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 40 give 9.555 - 0.47 - 1.16 = 7.925. If the correction
          // changes nothing, the lower limit is 5.11205.
          out.maximum = weight * 0.0546 - 0.47 - age * 0.029;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 2.81295;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveD(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.1541);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.0164);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.1541);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.0164 - 0.1408);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1408);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Here the intercept is added instead of subtracted: weight 175 and age 40 give 5.635 +
          // 1.6 - 1.0 = 6.235.
          out.maximum = weight * 0.0322 + 1.6 - age * 0.025;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          // With the example above and no change from the correction, the lower limit is 6.235 -
          // 2.22075 = 4.01425.
          out.minimum = out.maximum - 2.2207500000000002;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveD(in, out);
        }
        break;
    }
  }

  /**
   * Same layout as fillMixedEstimate but with other coefficients: one young curve (2.3588 and
   * 4.6651) for both ordinals, adult lines per gender, and BrightnessMapper.computeFef2575 with
   * selector 1 for 70 to 99.
   */
  public final void fillRegressionEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3588);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.6651);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3588);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.6651 - 0.1492);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1492);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 40 give 6.86 - 1.157 - 1.72 = 3.983, and a lower limit of
          // 2.338 if the correction changes nothing.
          out.maximum = weight * 0.0392 - 1.157 - age * 0.043;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.645;
        }
        if (age >= 70.0 && age <= 99.0) {
          BrightnessMapper.computeFef2575(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3588);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.6651);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3588);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.6651 - 0.1492);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1492);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 40 give 3.795 + 1.1055 - 1.824 = 3.0765, and a lower limit
          // of 1.9579 if unchanged.
          out.maximum = weight * 0.023 + 1.1055 - age * 0.0456;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.1186;
        }
        if (age >= 70.0 && age <= 99.0) {
          BrightnessMapper.computeFef2575(1, in, out);
        }
        break;
    }
  }

  /**
   * Follows the shared-young-curve layout with coefficients 2.1771 and 4.2168. Ages 70 to 99 go to
   * ConcentrationModel.computeCurveF.
   */
  public final void fillRatioAltEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.1771);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.2168);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.1771);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.2168 - 0.1378);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1378);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 40 give 9.0475 - 2.4 - 1.588 = 5.0595, and a lower limit
          // of 2.921 if the correction changes nothing.
          out.maximum = weight * 0.0517 - 2.4 - age * 0.0397;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 2.1385;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveF(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.1771);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.2168);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.1771);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.2168 - 0.1378);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1378);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 40 give 3.993 + 1.615 - 1.672 = 3.936, and a lower limit
          // of 2.414375 if unchanged.
          out.maximum = weight * 0.0242 + 1.615 - age * 0.0418;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.521625;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveF(in, out);
        }
        break;
    }
  }

  /**
   * Uses the 2.2116 and 4.5808 curve for both ordinals under 19. Ages 70 to 99 go to
   * EquationDispatcher.applyEquation, the same helper fillSimpleEstimate uses.
   */
  public final void fillBaseTieredEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.2116);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.5808);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.2116);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.5808 - 0.1748);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1748);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 40 give 4.5675 - 1.34 - 1.04 = 2.1875, and a lower limit
          // of 0.9044 if the correction changes nothing.
          out.maximum = weight * 0.0261 - 1.34 - age * 0.026;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.2831000000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          EquationDispatcher.applyEquation(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.2116);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.5808);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.2116);
          // The lower limit is the raw young curve with its exponent lowered by a further 0.1748.
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.5808 - 0.1748);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 40 give 1.7325 + 1.11 - 1.0 = 1.8425, and a lower limit of
          // 0.70745 if unchanged.
          out.maximum = weight * 0.0105 + 1.11 - age * 0.025;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.13505;
        }
        if (age >= 70.0 && age <= 99.0) {
          EquationDispatcher.applyEquation(1, in, out);
        }
        break;
    }
  }

  /**
   * The young curves here are per gender and divided by 1000. fillDirectEstimate repeats every
   * formula and offset, and differs only in sending 70 to 99 to Lookup.dispatch instead of
   * MediaBundleAdapter.apply.
   */
  public final void fillScaledBaseEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.8652) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.8652 - 0.076) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.076);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 8.7325 - 3.837 - 0.633 = 4.2625, and a lower limit
          // of 3.5387 if the correction changes nothing.
          out.maximum = weight * 0.0499 - 3.837 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.7238;
        }
        if (age >= 70.0 && age <= 99.0) {
          MediaBundleAdapter.apply(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.6056) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.6056 - 0.0966) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0966);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 5.2305 - 1.232 - 0.75 = 3.2485, and a lower limit
          // of 2.743485 if unchanged.
          out.maximum = weight * 0.0317 - 1.232 - 0.025 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.505015;
        }
        if (age >= 70.0 && age <= 99.0) {
          MediaBundleAdapter.apply(1, in, out);
        }
        break;
    }
  }

  /**
   * Produces a percentage: one uncorrected estimate divided by another, times 100. The correction
   * is applied once, to the ratio, and no lower limit is written. The numerators are the
   * fillScaledBaseEstimate formulas and the denominators are the fillTieredEstimate formulas for
   * the same band and ordinal.
   */
  public final void fillRevisedEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          // Numerator and denominator each carry the division by 1000, so that scaling cancels in
          // the ratio.
          double numerator = (Math.pow(10.0, Math.log(weight) * slope - 2.8652) / 1000.0);
          double denominatorSlope = SplineMath.logSlope(10.0, 1.0, 2.936);
          out.maximum =
              numerator
                  / (Math.pow(10.0, Math.log(weight) * denominatorSlope - 2.9236) / 1000.0)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 4.2625 / 5.369 times 100, about 79.39. A zero
          // denominator gives an infinite or NaN double rather than an exception.
          out.maximum =
              (weight * 0.0499 - 3.837 - age * 0.0211)
                  / (weight * 0.0678 - 6.055 - age * 0.0147)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          // ThemeEthnicityMapper.apply with selector 1 takes ages 70 to 99.
          ThemeEthnicityMapper.apply(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          double numerator = (Math.pow(10.0, Math.log(weight) * slope - 2.6056) / 1000.0);
          double denominatorSlope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.maximum =
              numerator
                  / (Math.pow(10.0, Math.log(weight) * denominatorSlope - 2.704) / 1000.0)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 3.2485 / 4.033 times 100, about 80.55.
          out.maximum =
              (weight * 0.0317 - 1.232 - age * 0.025)
                  / (weight * 0.0454 - 2.825 - age * 0.0211)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          ThemeEthnicityMapper.apply(1, in, out);
        }
        break;
    }
  }

  /**
   * Young values depend only on weight. Adult values depend only on age, plus in.bodyHeight for
   * ordinal 1. Ages 70 to 99 go to ConcentrationModel.computeCurveJ.
   */
  public final void fillLinearEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          // Example: weight 150 gives 90.6043 - 6.156 = 84.4483 before correction.
          out.maximum = 90.6043 - weight * 0.04104;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        out.minimum = 90.6043 - weight * 0.04104 - 9.08;
        if (age >= 19.0 && age < 70.0) {
          // Example: age 40 gives 85.58 - 7.608 = 77.972, and 69.1548 as the lower limit if the
          // correction changes nothing.
          out.maximum = 85.58 - 0.1902 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 8.817200000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveJ(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          // The lower limit comes from the value before correction.
          double uncorrected = out.maximum = 90.6043 - weight * 0.04104;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = uncorrected - 9.08;
        }
        if (age >= 19.0 && age < 70.0) {
          // Reads in.bodyHeight, not the weight local. Age 40 and bodyHeight 170 give 94.88 - 8.96
          // - 19.142 = 66.778.
          out.maximum = 94.88 - 0.224 * age - in.bodyHeight * 0.1126;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          // Unlike the young band of this case, this lower limit follows the corrected maximum;
          // with no change it is 58.04305.
          out.minimum = out.maximum - 8.73495;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveJ(in, out);
        }
        break;
    }
  }

  /**
   * For the young band it takes a percentage of one curve over another, like fillRevisedEstimate.
   * For adults it uses the linear lines and offsets of fillLinearEstimate. No lower limit is
   * written under 19, and ages 70 to 99 go to HashCodes.apply.
   */
  public final void fillBaseEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          // Here the 100 is applied inside the numerator before dividing; the order does not
          // change the product. The numerator is the fillScaledBaseEstimate young curve and the
          // denominator is the fillVariantEstimate young curve.
          double numerator =
              (Math.pow(10.0, Math.log(weight) * slope - 2.8652) * 100.0 / 1000.0);
          double denominatorSlope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.maximum =
              numerator
                  / (Math.pow(10.0, Math.log(weight) * denominatorSlope - 2.5768) / 1000.0);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Same line and offset as fillLinearEstimate ordinal 0, so age 40 again gives 77.972.
          out.maximum = 85.58 - age * 0.1902;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 8.817200000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          HashCodes.apply(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          double numerator = (Math.pow(10.0, Math.log(weight) * slope - 2.6056) / 1000.0);
          // For ordinal 1 the numerator is again the fillScaledBaseEstimate curve and the
          // denominator is the fillVariantEstimate curve, with the 100 applied after dividing.
          double denominatorSlope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.maximum =
              numerator
                  / (Math.pow(10.0, Math.log(weight) * denominatorSlope - 2.297) / 1000.0)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Reads in.bodyHeight as in fillLinearEstimate ordinal 1, so age 40 and bodyHeight 170
          // give 66.778.
          out.maximum = 94.88 - age * 0.224 - in.bodyHeight * 0.1126;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 8.73495;
        }
        if (age >= 70.0 && age <= 99.0) {
          HashCodes.apply(1, in, out);
        }
        break;
    }
  }

  /**
   * Both the young and adult bands are straight lines in weight and age. Each has a fixed offset
   * below the corrected maximum. Ages 70 to 99 go to OrientationMapper.dispatchRender.
   */
  public final void fillRatioEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          // Example: weight 150 and age 15 give 7.7955 + 0.99 - 5.531 = 3.2545, and a lower limit
          // of 2.285595 if unchanged.
          out.maximum = 0.05197 * weight + 0.066 * age - 5.531;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.9689049999999999;
        }
        if (age >= 19.0 && age < 70.0) {
          // Age adds in the young line but subtracts here: weight 175 and age 30 give 9.3625 -
          // 0.813 - 3.512 = 5.0375.
          out.maximum = weight * 0.0535 - 0.0271 * age - 3.512;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.965615;
        }
        if (age >= 70.0 && age <= 99.0) {
          OrientationMapper.dispatchRender(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          // Example: weight 150 and age 15 give 4.95 + 1.29 - 3.417 = 2.823, and a lower limit of
          // 1.98405 if unchanged.
          out.maximum = 0.033 * weight + 0.086 * age - 3.417;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.83895;
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 7.293 - 0.771 - 2.745 = 3.777, and a lower limit
          // of 3.1848 if unchanged.
          out.maximum = weight * 0.0442 - 0.0257 * age - 2.745;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.5922;
        }
        if (age >= 70.0 && age <= 99.0) {
          OrientationMapper.dispatchRender(1, in, out);
        }
        break;
    }
  }

  /**
   * Computes the fillRatioEstimate line over the fillTieredEstimate estimate for the same band and
   * ordinal, both uncorrected, times 100. The correction then applies to the percentage, and no
   * lower limit is written.
   */
  public final void fillRatioSimpleEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.936);
          // The young numerator is linear, while the denominator is the curve divided by 1000, so
          // weight must be positive for Math.log.
          out.maximum =
              100.0
                  * ((0.05197 * weight + 0.066 * age - 5.531)
                      / (Math.pow(10.0, Math.log(weight) * slope - 2.9236) / 1000.0));
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.0375 / 5.369 times 100, about 93.83.
          out.maximum =
              (weight * 0.0535 - 0.0271 * age - 3.512)
                  / (0.0678 * weight - 6.055 - 0.0147 * age)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          // ModelDispatcher.dispatch with selector 1 takes ages 70 to 99.
          ModelDispatcher.dispatch(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.maximum =
              100.0
                  * ((0.033 * weight + 0.086 * age - 3.417)
                      / (Math.pow(10.0, Math.log(weight) * slope - 2.704) / 1000.0));
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 3.777 / 4.033 times 100, about 93.65.
          out.maximum =
              (weight * 0.0442 - 0.0257 * age - 2.745)
                  / (0.0454 * weight - 2.825 - 0.0211 * age)
                  * 100.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          ModelDispatcher.dispatch(1, in, out);
        }
        break;
    }
  }

  /**
   * For ordinal 0 its formulas and offsets equal those of fillSimpleEstimate and fillAltEstimate.
   * These methods differ in which helper takes 70 to 99; here it is
   * StateLabelMapper.dispatchUpdate.
   */
  public final void fillTieredEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.936);
          // Young curve: 10 raised to (ln(weight) times slope minus 2.9236), divided by 1000.
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.9236) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.936);
          // The lower limit drops the exponent by 0.0624 from the raw curve, independent of the
          // correction.
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.9236 - 0.0624) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0624);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.369, and a lower limit of 4.49715 if the
          // correction changes nothing.
          out.maximum = weight * 0.0678 - 6.055 - age * 0.0147;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          StateLabelMapper.dispatchUpdate(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.704) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.704 - 0.0894) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0894);
          }
        }
        // For gender 1 this band starts at 19, as elsewhere, so no age matches both bands.
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 4.033; with the offset 0.66092 the lower limit is
          // 3.37208 if unchanged.
          out.maximum = weight * 0.0454 - 2.825 - age * 0.0211;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.66092;
        }
        if (age >= 70.0 && age <= 99.0) {
          StateLabelMapper.dispatchUpdate(1, in, out);
        }
        break;
    }
  }

  /**
   * Every formula and offset equals fillScaledBaseEstimate; only the 70 to 99 helper differs, here
   * Lookup.dispatch.
   */
  public final void fillDirectEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.8652) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.8729);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.8652 - 0.076) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.076);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 4.2625, and a lower limit of 3.5387 if unchanged.
          out.maximum = weight * 0.0499 - 3.837 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.7238;
        }
        if (age >= 70.0 && age <= 99.0) {
          Lookup.dispatch(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.6056) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.7413);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.6056 - 0.0966) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0966);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 3.2485, and a lower limit of 2.743485 if
          // unchanged.
          out.maximum = weight * 0.0317 - 1.232 - 0.025 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.505015;
        }
        if (age >= 70.0 && age <= 99.0) {
          Lookup.dispatch(1, in, out);
        }
        break;
    }
  }

  /**
   * Uses the same lines as fillLinearEstimate. Here each band sets its lower limit inside its own
   * if, from the corrected maximum. Ages 70 to 99 go to EnumCodeMapper.dispatchPop.
   */
  public final void fillRevisedBaseEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          out.maximum = 90.6043 - weight * 0.04104;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          // Example: weight 150 gives 84.4483 and, if the correction changes nothing, a lower
          // limit of 75.3683.
          out.minimum = out.maximum - 9.08;
        }
        if (age >= 19.0 && age < 70.0) {
          out.maximum = 85.58 - 0.1902 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          // Example: age 40 gives 77.972 and a lower limit of 69.1548 if unchanged.
          out.minimum = out.maximum - 8.817200000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          EnumCodeMapper.dispatchPop(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          out.maximum = 90.6043 - weight * 0.04104;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 9.08;
        }
        if (age >= 19.0 && age < 70.0) {
          // Reads in.bodyHeight: age 40 and bodyHeight 170 give 66.778.
          out.maximum = 94.88 - 0.224 * age - in.bodyHeight * 0.1126;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 8.73495;
        }
        if (age >= 70.0 && age <= 99.0) {
          EnumCodeMapper.dispatchPop(1, in, out);
        }
        break;
    }
  }

  /**
   * Its formulas and offsets equal those of fillAltEstimate. Ages 70 to 99 use
   * EquationDispatcher.applyEquation, as in fillBaseTieredEstimate.
   */
  public final void fillSimpleEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.936);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.9236) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.936);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.9236 - 0.0624) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0624);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.369, and a lower limit of 4.49715 if unchanged.
          out.maximum = weight * 0.0678 - 6.055 - 0.0147 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          EquationDispatcher.applyEquation(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.704) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          // For ordinal 1 the young lower-limit exponent drops by 0.0894, against 0.0624 for
          // ordinal 0.
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.704 - 0.0894) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0894);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 4.033, and a lower limit of 3.370065 if unchanged.
          out.maximum = weight * 0.0454 - 2.825 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.662935;
        }
        if (age >= 70.0 && age <= 99.0) {
          EquationDispatcher.applyEquation(1, in, out);
        }
        break;
    }
  }

  /**
   * Same formulas and offsets as fillSimpleEstimate, with ReferenceTable.apply taking ages 70 to
   * 99.
   */
  public final void fillAltEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.936);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.9236) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.936);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.9236 - 0.0624) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0624);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.369 before correction.
          out.maximum = weight * 0.0678 - 6.055 - 0.0147 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          ReferenceTable.apply(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.704) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.8181);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.704 - 0.0894) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0894);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 4.033 before correction.
          out.maximum = weight * 0.0454 - 2.825 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.662935;
        }
        if (age >= 70.0 && age <= 99.0) {
          ReferenceTable.apply(1, in, out);
        }
        break;
    }
  }

  /**
   * Writes only a maximum: the difference of two uncorrected estimates, corrected once. In the
   * adult band it is the fillTieredEstimate line minus the fillShortEstimate line for the same
   * ordinal. Under 19 it is the fillVariantEstimate young curve minus a line in weight and age.
   */
  public final void fillCombinedEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.maximum =
              Math.pow(10.0, Math.log(weight) * slope - 2.5768) / 1000.0
                  - (weight * 0.0256 - 2.45 - age * 0.0117);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // The subtraction is rearranged: weight 175 and age 30 give 0.39 + (11.865 - 6.055 -
          // 0.441 - 0.14 - 1.799) = 3.82, which equals 5.369 - 1.549.
          out.maximum =
              age * 0.013 + (weight * 0.0678 - 6.055 - age * 0.0147 - 0.14 - 0.01028 * weight);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          // ConcentrationModel.computeCurveT takes ages 70 to 99.
          new ConcentrationModel(1).computeCurveT(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          // Weight must be positive for Math.log; the subtracted line uses the same weight and
          // age.
          out.maximum =
              Math.pow(10.0, Math.log(weight) * slope - 2.297) / 1000.0
                  - (weight * 0.01632 - 0.761 - age * 0.017);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 0.45 + (7.491 - 2.825 - 0.633 - 1.0 - 0.7062) =
          // 2.7768, which equals 4.033 - 1.2562.
          out.maximum =
              age * 0.015 + (weight * 0.0454 - 2.825 - age * 0.0211 - 1.0 - 0.00428 * weight);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveT(in, out);
        }
        break;
    }
  }

  /**
   * Every formula and offset equals fillVariantEstimate and fillScaledRevisedEstimate; only the 70
   * to 99 helper differs, here SyncDispatcher.dispatchSync.
   */
  public final void fillSecondaryEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.5768) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.5768 - 0.0588) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0588);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.369, and a lower limit of 4.49715 if unchanged.
          out.maximum = weight * 0.0678 - 6.055 - 0.0147 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          SyncDispatcher.dispatchSync(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.297) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.297 - 0.083) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.083);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 4.033, and a lower limit of 3.370065 if unchanged.
          out.maximum = weight * 0.0454 - 2.825 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.662935;
        }
        if (age >= 70.0 && age <= 99.0) {
          SyncDispatcher.dispatchSync(1, in, out);
        }
        break;
    }
  }

  /**
   * Uses an else-if chain, so any age that fails the first two tests goes to
   * ConcentrationModel.computeCurveV. That covers negative ages, 70 and above, above 99, and NaN.
   * No lower limit is written, and the young line ignores both age and ordinal.
   */
  public final void fillHighEstimate(AgeAdjustedModel in, Measurement out) {
    double age = in.ageYears;
    double weight = in.bodyWeight;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          // Example: weight 150 gives 225 - 134 = 91. Weights below about 89.33 give a negative
          // raw value before correction.
          out.maximum = weight * 1.5 - 134.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 208.705 - 37.948 - 24.4863 = 146.2707.
          out.maximum = weight * 1.1926 - 37.948 - age * 0.81621;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else {
          new ConcentrationModel(1).computeCurveV(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          out.maximum = weight * 1.5 - 134.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 138.9102 - 4.869 - 20.5509 = 113.4903.
          out.maximum = weight * 0.84188 - 4.869 - age * 0.68503;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
        } else {
          new ConcentrationModel(1).computeCurveV(in, out);
        }
        break;
    }
  }

  /**
   * Shares its young curve (2.3422 and 4.3722) between both ordinals. fillScaledEstimate has the
   * same formulas and offsets but sends 70 to 99 to computeCurveY instead of computeCurveW.
   */
  public final void fillRevisedTieredEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 16.5375 - 5.773 - 0.627 = 10.1375, and a lower
          // limit of 7.71935 if unchanged.
          out.maximum = weight * 0.0945 - 5.773 - age * 0.0209;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 2.41815;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveW(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 7.392 + 0.35 - 0.912 = 6.83, and a lower limit of
          // 5.1192 if unchanged.
          out.maximum = weight * 0.0448 + 0.35 - age * 0.0304;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.7108;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveW(in, out);
        }
        break;
    }
  }

  /**
   * Gives sixty times the fillRevisedTieredEstimate values. Each raw value is multiplied by 60
   * before correction, and the adult offsets 145.089 and 102.648 equal 60 times 2.41815 and 60
   * times 1.7108. fillScaledAltEstimate repeats all of this but sends 70 to 99 to computeCurveZ
   * instead of computeCurveX.
   */
  public final void fillExtendedEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          // The 60 is applied before the correction, so out holds the scaled value when
          // applyCorrection is called.
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434) * 60.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 10.1375 times 60 = 608.25, and a lower limit of
          // 463.161 if unchanged.
          out.maximum = (weight * 0.0945 - 5.773 - age * 0.0209) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 145.089;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveX(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434) * 60.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 165 and age 30 give 6.83 times 60 = 409.8, and a lower limit of
          // 307.152 if unchanged.
          out.maximum = (weight * 0.0448 + 0.35 - age * 0.0304) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 102.64800000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveX(in, out);
        }
        break;
    }
  }

  /**
   * Each formula and offset equals fillRevisedTieredEstimate; ages 70 to 99 go to
   * ConcentrationModel.computeCurveY.
   */
  public final void fillScaledEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 10.1375, and a lower limit of 7.71935 if
          // unchanged.
          out.maximum = weight * 0.0945 - 5.773 - age * 0.0209;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 2.41815;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveY(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722);
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434);
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          out.maximum = weight * 0.0448 + 0.35 - age * 0.0304;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 1.7108;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveY(in, out);
        }
        break;
    }
  }

  /**
   * Gives the same results as fillExtendedEstimate, with ConcentrationModel.computeCurveZ handling
   * ages 70 to 99.
   */
  public final void fillScaledAltEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434) * 60.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 608.25, and a lower limit of 463.161 if unchanged.
          out.maximum = (weight * 0.0945 - 5.773 - age * 0.0209) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 145.089;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveZ(in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 4.3722) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.3422);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 4.3722 - 0.1434) * 60.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.1434);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          out.maximum = (weight * 0.0448 + 0.35 - age * 0.0304) * 60.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 102.64800000000001;
        }
        if (age >= 70.0 && age <= 99.0) {
          new ConcentrationModel(1).computeCurveZ(in, out);
        }
        break;
    }
  }

  /**
   * Same as fillVariantEstimate except for ages 70 to 99, which go to Curves.dispatch with
   * selector 1.
   */
  public final void fillScaledRevisedEstimate(AgeAdjustedModel in, Measurement out) {
    double weight = in.bodyWeight;
    double age = in.ageYears;

    switch (HashUtils.ordinal(in.gender)) {
      case 0:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.5768) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.7799);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.5768 - 0.0588) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.0588);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          // Example: weight 175 and age 30 give 5.369, and a lower limit of 4.49715 if unchanged.
          out.maximum = weight * 0.0678 - 6.055 - 0.0147 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.87185;
        }
        if (age >= 70.0 && age <= 99.0) {
          Curves.dispatch(1, in, out);
        }
        break;
      case 1:
        if (age >= 0.0 && age < 19.0) {
          double slope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.maximum = Math.pow(10.0, Math.log(weight) * slope - 2.297) / 1000.0;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          double lowerSlope = SplineMath.logSlope(10.0, 1.0, 2.6361);
          out.minimum = Math.pow(10.0, Math.log(weight) * lowerSlope - 2.297 - 0.083) / 1000.0;
          if (out.reading > 0.0f) {
            Math.pow(10.0, -0.083);
          }
        }
        if (age >= 19.0 && age < 70.0) {
          out.maximum = weight * 0.0454 - 2.825 - 0.0211 * age;
          out.maximum = ((VersionUtil) source).applyCorrection(in, out);
          out.minimum = out.maximum - 0.662935;
        }
        if (age >= 70.0 && age <= 99.0) {
          Curves.dispatch(1, in, out);
        }
        break;
    }
  }


  /**
   * Stores both references as given, without checks. Every corrected band later casts source to
   * VersionUtil, so a VersionUtil is needed here for those bands to run.
   */
  public EstimateCalculator(Object source, Object model) {
    this.source = source;
    this.model = model;
  }

  /**
   * Only i equal to 3 gives a VersionUtil source, with model left null. Any other value gives an
   * AtomicReference source and an ObjectStore model, which the VersionUtil casts in the fill
   * methods do not accept.
   */
  public EstimateCalculator(int i) {
    if (i != 3) {
      this.source = new AtomicReference<>();
      this.model = new ObjectStore<>();
    } else {
      this.source = new VersionUtil();
      this.model = null;
    }
  }

  /**
   * Argument order is the reverse of the two-Object constructor: the first argument goes to model
   * and the second to source.
   */
  public EstimateCalculator(StateCreateConsultationDetailViewModel stateCreateConsultationDetailViewModel, AlertDialog alertDialog) {
    this.model = stateCreateConsultationDetailViewModel;
    this.source = alertDialog;
  }

  /**
   * Final and set once per instance; each corrected band reads it through a cast to VersionUtil.
   */
  private final Object source;
  /**
   * Final and set by each constructor; it is null for the int constructor given 3.
   */
  private final Object model;
}
