/*
 * Computes banded linear predictions for a Measurement from an AgeAdjustedModel's gender ordinal,
 * age and body weight, and also resolves Java classes to symbols and builds a cached read-only map
 * snapshot. The single provider field holds one of three kinds of object, set by the constructor
 * that was used, and each method casts it to the type it needs. As a result, only the methods that
 * match how the instance was built can run without a ClassCastException. Most curve methods pick a
 * formula by gender and age band, write the raw value to weightObj.maximum, replace it with
 * VersionUtil.u's result and, in most bands, then set minimum a fixed distance below that final
 * maximum. Inputs with another ordinal, or an age outside 0 to 99, leave the Measurement
 * unchanged.
 */
package app.calc

import enums.EnumUnboxing as EnumOrdinals
import lookup.LookupLocation
import app.metrics.AgeAdjustedModel
import app.metrics.Measurement
import packages.PackageFragmentProvider
import resolve.ResolverCache
import structure.JavaClass
import symbols.ClassSymbol
import correction.VersionUtil
import java.util.Collections
import java.util.HashMap
import kotlin.math.pow

/**
 * Has no primary constructor, so each secondary constructor must assign the val provider.
 * resolveClass casts provider to PackageFragmentProvider, the curve methods cast it to VersionUtil
 * and getCachedMap casts it to Map. Each of these works only on an instance whose provider has
 * that type.
 */
class ConcentrationModel {
    /**
     * Typed Any? so that one field can carry whichever collaborator the constructor received or
     * created. Being a val, it never changes after construction, so an instance keeps its role for
     * life.
     */
    val provider: Any?

    var cache: Any? = null

    /**
     * Returns the ClassSymbol for klass, or null. Nested classes are found through their outer
     * class's inner scope, and top-level ones through the first package fragment for the parent of
     * their qualified name. A class with neither an outer class nor a qualified name yields null.
     */
    fun resolveClass(klass: JavaClass): ClassSymbol? {
        val fqName = klass.fqName
        if (fqName != null) {
            // evaluated only for classes that have a qualified name; the result is not used
            klass.originKind
        }

        // Checked before fqName is used for lookup, so a nested class always takes the outer-scope
        // path, even when it has a qualified name of its own.
        val outerClass = klass.outerClass

        if (outerClass != null) {
            // Recurses once per level of nesting. For C nested in B nested in A, A is found
            // through its package, B in A's inner scope and C in B's. A null at any level reaches
            // the result through the safe calls below.
            val outerClassifier = resolveClass(outerClass)
            val outerClassScope = outerClassifier?.innerClassScope
            val innerClassifier = outerClassScope?.findClassifier(klass.name, LookupLocation.FROM_JAVA_LOADER)
            // The safe cast gives null rather than throwing when the classifier found is not a
            // ClassSymbol.
            return innerClassifier as? ClassSymbol
        } else if (fqName == null) {
            return null
        }

        // Only the first fragment for the parent name is searched, and an empty list leads to the
        // null below. The cast throws ClassCastException when provider is not a
        // PackageFragmentProvider, as with an instance built from an Int.
        val fragment = (provider as PackageFragmentProvider).getPackageFragments(fqName.parent()).firstOrNull()
        if (fragment != null) {
            // Searches the fragment's Java scope by simple name, passing klass along as well; this
            // lookup may itself return null.
            return fragment.scope.javaScope.findClass(klass.name, klass)
        }
        // Reached when no fragment exists for the parent of the qualified name.
        return null
    }

    /**
     * Sets up the resolving role. cache starts as ResolverCache.DEFAULT instead of null, so
     * getCachedMap never builds a snapshot on this instance: it returns cache if that is a Map and
     * throws ClassCastException if it is not.
     */
    constructor(packageFragmentProvider: PackageFragmentProvider) {
        provider = packageFragmentProvider
        cache = ResolverCache.DEFAULT
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveAlt(input: AgeAdjustedModel, weightObj: Measurement) {
        // The formula is chosen by the ordinal of input.gender and then by age band; with no else
        // branch, ordinals other than 0 and 1 change nothing. The bands are separate ifs, but they
        // do not overlap, so at most one runs per call. computeCurveC, computeCurveN,
        // computeCurveQ, computeCurveR and computeCurveU repeat these formulas and offsets
        // exactly, and computeCurveI, computeCurveM and computeCurveT reuse these expressions, so
        // a coefficient change here has to be copied to all of them.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                // Gender 0 bands are [0, 12), [12, 25), [25, 70) and [70, 99]. An age of exactly
                // 12.0 falls in the second band. Negative ages, NaN and ages above 99, such as
                // 99.5, match no band and leave weightObj as it was.
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // The raw value goes into maximum first because u is handed weightObj, not a
                    // number. For bodyWeight 100, this writes -3.3756 + 4.09 = 0.7144 before u is
                    // called.
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    // The cast throws ClassCastException unless provider is a VersionUtil, which
                    // the Int constructor with timeST 1 sets up. The cast sits inside the band, so
                    // an input that matches no band never reaches it.
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    // Runs after u, so minimum sits .580685 below the maximum returned by u.
                    // Moving this line above the u call would tie minimum to the raw value
                    // instead.
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // In this band age raises the value. For bodyWeight 60 and age 20: -6.8865 +
                    // 3.54 + 1.478 = -1.8685.
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                // From 25 on, the age coefficient turns negative. For bodyWeight 80 and age 30:
                // -8.7818 + 6.752 - .894 = -2.9238, and minimum ends up 1.050168 below u's result.
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                // The closed range includes both 70.0 and 99.0. Because the band above excludes
                // 70.0, age 70 lands only here. The formula and offset match the band above, so
                // for gender 0 the split at 70 changes nothing.
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                // Gender 1 uses other cut points: [0, 11), [11, 20), [20, 70) and [70, 99]. An age
                // of 11.5 falls in the second band here but would be in the first band for gender
                // 0.
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                // For bodyWeight 50 and age 15: -4.447 + 2.08 + 1.0485 = -1.3185 before u.
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                // For bodyWeight 60 and age 40: -3.1947 + 2.664 - .676 = -1.2067.
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                // Unlike gender 0, the oldest gender-1 band has its own coefficients. For
                // bodyWeight 70 and age 80: -.1889 + 2.191 - 2.368 = -0.3659.
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age, weight and the measured value
     * - bounds depend on the gender.
     */
    fun computeCurveA(input: AgeAdjustedModel, weightObj: Measurement) {
        // The only method here that reads weightObj.reading. It never calls u and never writes
        // minimum. Neither gender has a branch for its youngest band (gender 0 under 12, gender 1
        // under 11), so those ages leave weightObj unchanged. Each band solves the matching
        // computeCurveI prediction for age, dividing the whole sum by the age coefficient. In the
        // 12 to 25 band, bodyWeight 175 and v(...) 4.2364 give (4.2364 + 6.1181 - 9.0825) / .0636
        // = 20.
        when (EnumOrdinals.ordinal(input.gender)) {
            // Only ordinals 0 and 1 have branches, so any other ordinal leaves maximum untouched.
            // The band is picked from input.ageYears, and the age computed from the reading is not
            // checked against that band.
            0 -> {
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // v is given the reading and input, and its result goes straight into the
                    // formula. The cast throws ClassCastException for any provider that is not a
                    // VersionUtil.
                    weightObj.maximum = ((provider as VersionUtil).v(weightObj.reading, input) + 6.1181 - .0519 * input.bodyWeight) / .0636
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // The prediction falls with age here, so the sum is negated. For bodyWeight 175
                    // and v(...) 3.9548 that is -(3.9548 + 6.5147 - 11.6375) / .0292 = 40.
                    weightObj.maximum = -((provider as VersionUtil).v(weightObj.reading, input) + 6.5147 - input.bodyWeight * .0665) / .0292
                }
                // Same expression as the 25-to-70 band, so for gender 0 the split at 70 has no
                // effect here.
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -((provider as VersionUtil).v(weightObj.reading, input) + 6.5147 - input.bodyWeight * .0665) / .0292
                }
            }
            1 -> {
                // Inverts -3.7622 + .0351 w + .0694 a, the gender-1 expression for ages 11 to 20
                // in computeCurveH and computeCurveO. If v returns 0.7888 with bodyWeight 100:
                // (0.7888 + 3.7622 - 3.51) / .0694 = 15, the age at which that expression equals
                // 0.7888.
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = ((provider as VersionUtil).v(weightObj.reading, input) + 3.7622 - .0351 * input.bodyWeight) / .0694
                }
                // Negated, as in gender 0's older bands, because this expression, -1.821 + .0332 w
                // - .019 a, falls with age. With bodyWeight 150 and v(...) 2.399: -(2.399 + 1.821
                // - 4.98) / .019 = 40.
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -((provider as VersionUtil).v(weightObj.reading, input) + 1.821 - .0332 * input.bodyWeight) / .019
                }
                if (input.ageYears in 70.0..99.0) {
                    // The constant is subtracted here because the matching expression, 2.654 +
                    // .0143 w - .0397 a, has a positive constant. With bodyWeight 100 and v(...)
                    // 0.908: -(0.908 - 2.654 - 1.43) / .0397 = 80.
                    weightObj.maximum = -((provider as VersionUtil).v(weightObj.reading, input) - 2.654 - input.bodyWeight * .0143) / .0397
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveB(input: AgeAdjustedModel, weightObj: Measurement) {
        // Writes only maximum and never minimum, so minimum keeps whatever value weightObj already
        // had. Gender 0's youngest band uses a difference of two powers of bodyWeight. Every other
        // band is linear, with one expression shared by the three older gender-0 bands and another
        // by the three older gender-1 bands. computeCurveT subtracts these raw expressions from
        // computeCurveAlt's.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // Double.pow with these non-integer exponents gives NaN for a negative
                    // bodyWeight, and that NaN is stored and passed to u. A bodyWeight of 0 gives
                    // 0.
                    weightObj.maximum = input.bodyWeight.pow(3.298) / 7974482.0 - input.bodyWeight.pow(3.099) / 6172840.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // Identical to the next two bands, so for gender 0 the cut points at 25 and 70
                    // make no difference in this method.
                    weightObj.maximum = -2.45 + input.bodyWeight * .0256 - .0117 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 70 and age 30: -2.45 + 1.792 - .351 = -1.009 before u.
                    weightObj.maximum = -2.45 + input.bodyWeight * .0256 - .0117 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -2.45 + input.bodyWeight * .0256 - .0117 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // Gender 1's youngest band ignores age. bodyWeight 30 gives -1.373 + .4482 =
                    // -0.9248.
                    weightObj.maximum = -1.373 + input.bodyWeight * .01494
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    // The same expression serves every gender-1 age from 11 through 99.
                    weightObj.maximum = -.761 + input.bodyWeight * .01632 - .017 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -.761 + input.bodyWeight * .01632 - .017 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.761 + input.bodyWeight * .01632 - .017 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveC(input: AgeAdjustedModel, weightObj: Measurement) {
        // Formulas, cut points and offsets are identical to computeCurveAlt, and the notes there
        // on band bounds, the order of u and minimum, and the cast also hold here. Each band
        // writes maximum, replaces it with u's result and then sets minimum below it.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                // For gender 0, age 5 and bodyWeight 20, maximum is first -3.3756 + .818 =
                // -2.5576, and minimum ends .580685 below u's result.
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                // Age 10.9 is handled here, but age 11.0 moves to the next band, where age enters
                // the formula.
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveD(input: AgeAdjustedModel, weightObj: Measurement) {
        // Gender 0's youngest band writes no minimum, so for those inputs minimum keeps its
        // earlier value while maximum is replaced. Gender 1 shares one expression across its two
        // younger bands and another across its two older bands. Every band that writes minimum
        // does so after u.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 30: -6.822 + 2.3433 = -4.4787 before u.
                    weightObj.maximum = -6.822 + input.bodyWeight * .07811
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // For bodyWeight 60 and age 20: -7.054 + 4.2 + 2.94 = 0.086, and minimum ends
                    // 2.5168500000000003 below u's result.
                    weightObj.maximum = -7.054 + input.bodyWeight * .070 + .147 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.5168500000000003
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -5.618 + input.bodyWeight * .088 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.30974
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -5.618 + input.bodyWeight * .088 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.30974
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // Gender 1's youngest band already has an age term, and this expression covers
                    // every age below 20. For bodyWeight 40 and age 10: -3.365 + 1.76 + 1.44 =
                    // -0.165.
                    weightObj.maximum = -3.365 + input.bodyWeight * .044 + .144 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.12205
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -3.365 + input.bodyWeight * .044 + .144 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.12205
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // The offset written here is the same literal as gender 0's 12-to-25 band.
                    weightObj.maximum = -.132 + input.bodyWeight * .043 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.5168500000000003
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.132 + input.bodyWeight * .043 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.5168500000000003
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveE(input: AgeAdjustedModel, weightObj: Measurement) {
        // Every band writes maximum, then u's result, then minimum, and each band has its own
        // offset. Gender 1's oldest band drops the bodyWeight term entirely.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 30: -2.3197 + 1.014 = -1.3057.
                    weightObj.maximum = -2.3197 + input.bodyWeight * .0338
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.0302635
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // For bodyWeight 60 and age 20: -6.199 + 3.234 + 1.498 = -1.467.
                    weightObj.maximum = -6.199 + input.bodyWeight * .0539 + .0749 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.6221345
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -4.5175 + input.bodyWeight * .0579 - .0363 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.7807125000000001
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -4.5175 + input.bodyWeight * .0579 - .0363 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.7807125000000001
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // Gender 1's youngest band depends on bodyWeight alone: for 40, -.8119 + .88 =
                    // 0.0681.
                    weightObj.maximum = -.8119 + input.bodyWeight * .022
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.0804360000000002
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -2.8007 + input.bodyWeight * .0279 + .1275 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.4234185
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -.4057 + input.bodyWeight * .03 - .0309 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.4046655
                }
                if (input.ageYears in 70.0..99.0) {
                    // Only age enters. Age 80 gives 6.371 - 4.92 = 1.451, whatever the bodyWeight.
                    weightObj.maximum = 6.371 - .0615 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.186045
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveF(input: AgeAdjustedModel, weightObj: Measurement) {
        // Every band writes minimum after u. Gender 1's youngest band uses age alone, while its
        // oldest band brings bodyWeight back in.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 30: -2.5454 + 1.134 = -1.4114.
                    weightObj.maximum = -2.5454 + input.bodyWeight * .0378
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.075501
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // For bodyWeight 50 and age 15: -6.3851 + 2.715 + 1.725 = -1.9451.
                    weightObj.maximum = -6.3851 + input.bodyWeight * .0543 + .115 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.841742
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -5.5409 + input.bodyWeight * .0684 - .0366 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.1245175
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -5.5409 + input.bodyWeight * .0684 - .0366 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.1245175
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // Only age enters here. Age 10 gives .7362 + 1.846 = 2.5822 for any
                    // bodyWeight.
                    weightObj.maximum = .7362 + .1846 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.1003405000000002
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -2.304 + input.bodyWeight * .0288 + .1111 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.5767325
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -.4371 + input.bodyWeight * .0321 - .024 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.608481
                }
                if (input.ageYears in 70.0..99.0) {
                    // For bodyWeight 60 and age 75: 6.24 + .708 - 5.6625 = 1.2855.
                    weightObj.maximum = 6.24 + input.bodyWeight * .0118 - .0755 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.2451005
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveG(input: AgeAdjustedModel, weightObj: Measurement) {
        // Every band writes minimum after u. Gender 1's 11-to-20 band is quadratic in age, and its
        // oldest band ignores bodyWeight.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -1.0149 + input.bodyWeight * .0171
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.8285865000000001
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // Age lowers the value even in this band. For bodyWeight 60 and age 20:
                    // -4.2421 + 2.382 - .114 = -1.9741.
                    weightObj.maximum = -4.2421 + input.bodyWeight * .0397 - .0057 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.2421395
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -2.4827 + input.bodyWeight * .031 - .023 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.1378465
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -2.4827 + input.bodyWeight * .031 - .023 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.1378465
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // For bodyWeight 20: -.1657 + .218 = 0.0523.
                    weightObj.maximum = -.1657 + input.bodyWeight * .0109
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8223355
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    // ageYears.pow(2.0) is the age squared. For bodyWeight 50 and age 15: -4.4009
                    // + 1.215 + 4.3845 - 1.6875 = -0.4889.
                    weightObj.maximum = -4.4009 + input.bodyWeight * .0243 + .2923 * input.ageYears - .0075 * input.ageYears.pow(2.0)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.184729
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -.1822 + input.bodyWeight * .0174 - .0254 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.087674
                }
                if (input.ageYears in 70.0..99.0) {
                    // Weight-free. Age 80 gives 1.889 - 1.376 = 0.513.
                    weightObj.maximum = 1.889 - .0172 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.39628050000000004
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveH(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveO in formulas, cut points and offsets. These raw expressions
        // are also the numerators in computeCurveI, and computeCurveA solves them for age, so a
        // coefficient change here has to be carried to all of those methods.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -2.8142 + input.bodyWeight * .0348
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.44974299999999995
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    // For bodyWeight 175 and age 20: -6.1181 + 9.0825 + 1.272 = 4.2364, the value
                    // that computeCurveA maps back to 20.
                    weightObj.maximum = -6.1181 + input.bodyWeight * .0519 + .0636 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .733341
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 175 and age 40: -6.5147 + 11.6375 - 1.168 = 3.9548, the value
                    // that computeCurveA maps back to 40.
                    weightObj.maximum = -6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8621445
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8621445
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -2.7578 + input.bodyWeight * .0336
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .4436565
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    // For bodyWeight 100 and age 15: -3.7622 + 3.51 + 1.041 = 0.7888.
                    weightObj.maximum = -3.7622 + input.bodyWeight * .0351 + .0694 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .6946835
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -1.821 + input.bodyWeight * .0332 - .019 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .6420435
                }
                if (input.ageYears in 70.0..99.0) {
                    // The oldest gender-1 band has a positive constant. For bodyWeight 100 and age
                    // 80: 2.654 + 1.43 - 3.176 = 0.908.
                    weightObj.maximum = 2.654 + input.bodyWeight * .0143 - .0397 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .618191
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveI(input: AgeAdjustedModel, weightObj: Measurement) {
        // maximum is 100 times the ratio of two expressions. The numerator is
        // computeCurveH's raw expression for the band and the denominator is computeCurveAlt's, so
        // a coefficient change there must be copied here. No minimum is written. If the denominator
        // is zero, the Double division gives Infinity or NaN rather than
        // throwing, and that value goes on to u.
        when (EnumOrdinals.ordinal(input.gender)) {
            // No minimum is written in any band, and u receives the ratio, not either part of it.
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 100: (-2.8142 + 3.48) * 100 / (-3.3756 + 4.09) = 66.58 /
                    // 0.7144, about 93.2. Near bodyWeight 82.53 the denominator nears zero and the
                    // ratio grows without bound.
                    weightObj.maximum = (-2.8142 + input.bodyWeight * .0348) * 100.0 / (-3.3756 + input.bodyWeight * .0409)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum =
                        (-6.1181 + input.bodyWeight * .0519 + .0636 * input.ageYears) * 100.0 / (-6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = (-6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears) * 100.0 / (-8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                // Same ratio as the 25-to-70 band, so for gender 0 the split at 70 changes
                // nothing.
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = (-6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears) * 100.0 / (-8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // For bodyWeight 100: (-2.7578 + 3.36) * 100 / (-3.7486 + 4.3) = 60.22 /
                    // 0.5514, about 109.2.
                    weightObj.maximum = (-2.7578 + input.bodyWeight * .0336) * 100.0 / (-3.7486 + input.bodyWeight * .043)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum =
                        (-3.7622 + input.bodyWeight * .0351 + .0694 * input.ageYears) * 100.0 / (-4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = (-1.821 + input.bodyWeight * .0332 - .019 * input.ageYears) * 100.0 / (-3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    // The numerator here has a positive constant while the denominator does not,
                    // so the two parts can differ in sign.
                    weightObj.maximum = (2.654 + input.bodyWeight * .0143 - .0397 * input.ageYears) * 100.0 / (-.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveJ(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveK and computeCurveP, so a coefficient change must be made in
        // all three. Values start near 100, and the offsets to minimum are about 10 to 12. Gender
        // 0 shares one expression across ages below 25 and another from 25 on. Gender 1 shares one
        // across ages below 20 and then uses separate expressions for 20 to 70 and 70 to 99.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 50 and age 10: 102.96 - 4.31 - 1.08 = 97.57, and minimum ends
                    // 10.641176 below u's result.
                    weightObj.maximum = 102.96 - input.bodyWeight * .0862 - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = 102.96 - .0862 * input.bodyWeight - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 80 and age 40: 108.806 - 9.608 - 5.012 = 94.186.
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // In gender 1's younger bands, age raises the value. For bodyWeight 40 and age
                    // 10: 126.444 - 12.912 + 9.8022 = 123.3342.
                    weightObj.maximum = 126.444 - input.bodyWeight * .3228 + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = 126.444 - .3228 * input.bodyWeight + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 130.953 - .23987 * input.bodyWeight - .1991 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
                if (input.ageYears in 70.0..99.0) {
                    // Own expression, but the same offset as the 20-to-70 band.
                    weightObj.maximum = 114.715 - .1691 * input.bodyWeight - .13049 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveK(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveJ and computeCurveP; see the notes on computeCurveJ for bands
        // and examples.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 30 and age 8: 102.96 - 2.586 - .864 = 99.51.
                    weightObj.maximum = 102.96 - input.bodyWeight * .0862 - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = 102.96 - .0862 * input.bodyWeight - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = 126.444 - input.bodyWeight * .3228 + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = 126.444 - .3228 * input.bodyWeight + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 30: 130.953 - 14.3922 - 5.973 = 110.5878.
                    weightObj.maximum = 130.953 - .23987 * input.bodyWeight - .1991 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 114.715 - .1691 * input.bodyWeight - .13049 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     * - the youngest group of gender 1 takes 95% of the base value.
     */
    fun computeCurveL(input: AgeAdjustedModel, weightObj: Measurement) {
        // Every band writes minimum after u. Gender 1's youngest band is 95% of computeCurveAlt's
        // gender-1 youngest expression, and it shares its offset, .83895, with the next band. The
        // expressions here are also the numerators in computeCurveM.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 30 and age 8: 1.5591 + .528 - 5.531 = -3.4439.
                    weightObj.maximum = input.bodyWeight * .05197 + input.ageYears * .066 - 5.531
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .9689049999999999
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = .05197 * input.bodyWeight + .066 * input.ageYears - 5.531
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .9689049999999999
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // Multiplying by -.031 subtracts .031 per year. For bodyWeight 80 and age 40:
                    // 5.0392 - 1.24 - 5.245 = -1.4458.
                    weightObj.maximum = input.bodyWeight * .06299 + input.ageYears * -.031 - 5.245
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .9458749999999999
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = input.bodyWeight * .06299 + input.ageYears * -.031 - 5.245
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .9458749999999999
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // The Double product divided by the Int 100 stays a Double. For bodyWeight
                    // 100: 0.5514 * 95.0 / 100 = 0.52383.
                    weightObj.maximum = (-3.7486 + input.bodyWeight * .043) * 95.0 / 100
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .83895
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = .033 * input.bodyWeight + .086 * input.ageYears - 3.417
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .83895
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // Same expression as the oldest band, written in a different order.
                    weightObj.maximum = input.bodyWeight * .035 + -.023 * input.ageYears - 1.633
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .81592
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -1.633 + input.bodyWeight * .035 - .023 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .81592
                }
            }
        }
    }

    /**
     * NOTES:
     *
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveM(input: AgeAdjustedModel, weightObj: Measurement) {
        // Each band is 100 times one of computeCurveL's expressions divided by a second
        // expression, and no minimum is written. Most denominators are computeCurveAlt's
        // expressions, but both 25-to-70 and 20-to-70 bands use their own. Gender 1's youngest
        // band takes computeCurveL's 11-to-20 numerator rather than its 95% formula. A zero
        // denominator gives Infinity or NaN without throwing, and that value goes to u.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 100 and age 8: (5.197 + .528 - 5.531) / (-3.3756 + 4.09) *
                    // 100 = 0.194 / 0.7144 * 100, about 27.2.
                    weightObj.maximum = (input.bodyWeight * .05197 + input.ageYears * .066 - 5.531) / (-3.3756 + input.bodyWeight * .0409) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum =
                        (.05197 * input.bodyWeight + .066 * input.ageYears - 5.531) / (-6.8865 + input.bodyWeight * .059 + .0739 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 100 and age 40: (6.299 - 1.24 - 5.245) / (-4.65 + 6 - .856) *
                    // 100 = -0.186 / 0.494 * 100, about -37.65.
                    weightObj.maximum = (input.bodyWeight * .06299 + input.ageYears * -.031 - 5.245) / (-4.65 + input.bodyWeight * .06 - .0214 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    // This band goes back to computeCurveAlt's denominator, so crossing age 70
                    // switches the denominator while the numerator stays the same.
                    weightObj.maximum = (.06299 * input.bodyWeight + -.031 * input.ageYears - 5.245) / (-8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = (input.bodyWeight * .033 + input.ageYears * .086 - 3.417) / (-3.7486 + input.bodyWeight * .043) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum =
                        (.033 * input.bodyWeight + .086 * input.ageYears - 3.417) / (-4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // This band has its own denominator too, -3.59 + .0491 w - .0216 a, which none
                    // of the other curve methods use.
                    weightObj.maximum = (input.bodyWeight * .035 + -.023 * input.ageYears - 1.633) / (-3.59 + input.bodyWeight * .0491 - .0216 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    // The numerator is computeCurveL's oldest gender-1 expression, with its terms
                    // reordered.
                    weightObj.maximum = (.035 * input.bodyWeight + -1.633 - .023 * input.ageYears) / (-.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears) * 100.0
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveN(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveAlt in formulas, cut points and offsets; a change to one of the
        // six copies must be made in all of them.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 40: -3.3756 + 1.636 = -1.7396.
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 40: -3.1947 + 2.664 - .676 = -1.2067, with minimum
                    // .7946995 below u's result.
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveO(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveH in formulas, cut points and offsets, so edits must be made in
        // both places and carried on to computeCurveI and computeCurveA.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 100: -2.8142 + 3.48 = 0.6658.
                    weightObj.maximum = -2.8142 + input.bodyWeight * .0348
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.44974299999999995
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.1181 + input.bodyWeight * .0519 + .0636 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .733341
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8621445
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -6.5147 + input.bodyWeight * .0665 - .0292 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8621445
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -2.7578 + input.bodyWeight * .0336
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .4436565
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -3.7622 + input.bodyWeight * .0351 + .0694 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .6946835
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 150 and age 40: -1.821 + 4.98 - .76 = 2.399.
                    weightObj.maximum = -1.821 + input.bodyWeight * .0332 - .019 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .6420435
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 2.654 + input.bodyWeight * .0143 - .0397 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .618191
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveP(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveJ and computeCurveK.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = 102.96 - input.bodyWeight * .0862 - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = 102.96 - .0862 * input.bodyWeight - .108 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.641176
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 108.806 - input.bodyWeight * .1201 - .1253 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 10.1711995
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // For bodyWeight 40 and age 10 this gives 123.3342, as traced in
                    // computeCurveJ.
                    weightObj.maximum = 126.444 - input.bodyWeight * .3228 + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = 126.444 - .3228 * input.bodyWeight + .98022 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.368924
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 130.953 - .23987 * input.bodyWeight - .1991 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 114.715 - .1691 * input.bodyWeight - .13049 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 11.594618
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveQ(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveAlt in formulas, cut points and offsets.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 80 and age 30 the raw value is -2.9238.
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveR(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveAlt in formulas, cut points and offsets.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                if (input.ageYears in 70.0..99.0) {
                    // For bodyWeight 70 and age 80 the raw value is -0.3659.
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * timeST 1 gives the curve role, with a new VersionUtil as provider. Any other value,
     * including 0 or a negative number, stores a new empty HashMap so that getCachedMap has
     * something to copy. In that case cache keeps the null from its initializer.
     */
    constructor(timeST: Int) {
        when (timeST) {
            1 -> {
                provider = VersionUtil()
                // Sets the same null the initializer already gave cache.
                cache = null
            }
            else -> provider = HashMap<Any?, Any?>()
        }
    }

    /**
     * Returns cache when it already holds a map. Otherwise it copies provider's entries into a new
     * HashMap, wraps the copy read-only, stores it in cache and returns it. Entries added to
     * provider later are not seen, because the copy is taken once. It throws ClassCastException
     * when cache holds a non-map, or when cache is null and provider is not a Map. The lock
     * serializes calls on one instance, so two threads cannot both build a copy.
     */
    @Synchronized
    fun getCachedMap() = cache as Map<*, *>? ?: Collections.unmodifiableMap(HashMap<Any?, Any?>(provider as Map<*, *>)).also {
        // Storing the snapshot before returning makes every later call return the same instance.
        cache = it
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveT(input: AgeAdjustedModel, weightObj: Measurement) {
        // Each band's raw value is computeCurveAlt's expression for that gender and band minus
        // computeCurveB's, multiplied out. For gender 0, ages 12 to 25: -6.8865 - (-2.45) =
        // -4.4365, .059 - .0256 = .0334 and .0739 - (-.0117) = .0856. No minimum is written. A
        // change to either source method has to be redone here.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // computeCurveAlt's youngest gender-0 expression minus computeCurveB's power
                    // term, so a negative bodyWeight gives NaN here as well.
                    weightObj.maximum =
                        -3.3756 + input.bodyWeight * .0409 -
                            (input.bodyWeight.pow(3.298) / 7974482.0 - input.bodyWeight.pow(3.099) / 6172840.0)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = .0856 * input.ageYears + (.0334 * input.bodyWeight - 4.4365)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // -8.7818 + 2.45 = -6.3318, .0844 - .0256 = .0588 and -.0298 + .0117 = -.0181.
                    weightObj.maximum = -6.3318 + input.bodyWeight * .0588 - .0181 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -6.3318 + input.bodyWeight * .0588 - .0181 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    // For bodyWeight 30: -3.7486 + 1.29 + 1.373 - .4482 = -1.5338.
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043 + 1.373 - .01494 * input.bodyWeight
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    // The .017 a, .761 and -.01632 w terms subtract computeCurveB's gender-1
                    // expression, which is the same for every age from 11 to 99.
                    weightObj.maximum = .017 * input.ageYears + (.0699 * input.ageYears + (-4.4470 + input.bodyWeight * .0416) + .761 - .01632 * input.bodyWeight)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = .017 * input.ageYears + (-3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears + .761 - .01632 * input.bodyWeight)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = .017 * input.ageYears + (-.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears + .761 - .01632 * input.bodyWeight)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveU(input: AgeAdjustedModel, weightObj: Measurement) {
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -3.3756 + input.bodyWeight * .0409
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .580685
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -6.8865 + input.bodyWeight * .0590 + .0739 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .774466
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -8.7818 + input.bodyWeight * .0844 - .0298 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 1.050168
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.7486 + input.bodyWeight * .043
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .613256
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -4.4470 + input.bodyWeight * .0416 + .0699 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .8180585
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -3.1947 + input.bodyWeight * .0444 - .0169 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - .7946995
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.1889 + input.bodyWeight * .0313 - .0296 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 0.9450525000000001
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveV(input: AgeAdjustedModel, weightObj: Measurement) {
        // No band writes minimum. Below 25 for gender 0 and below 20 for gender 1, both genders
        // use -134 + 1.5 w with no age term; the older bands add a negative age term. The Int
        // constant plus a Double gives a Double.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 100: -134 + 150 = 16.
                    weightObj.maximum = -134 + input.bodyWeight * 1.5
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -134 + 1.5 * input.bodyWeight
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 80 and age 40: -37.948 + 95.408 - 32.6484 = 24.8116.
                    weightObj.maximum = -37.948 + input.bodyWeight * 1.1926 - .81621 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -37.948 + input.bodyWeight * 1.1926 - .81621 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -134 + input.bodyWeight * 1.5
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -134 + 1.5 * input.bodyWeight
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 40: -4.869 + 50.5128 - 27.4012 = 18.2426.
                    weightObj.maximum = -4.869 + input.bodyWeight * .84188 - .68503 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -4.869 + input.bodyWeight * .84188 - .68503 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveW(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveY. computeCurveX and computeCurveZ use 60 times these
        // expressions with 60 times these offsets. Each gender shares one expression across its
        // two younger bands and another across its two older bands.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // For bodyWeight 40 and age 10: -8.06 + 3.12 + 1.66 = -3.28.
                    weightObj.maximum = -8.06 + input.bodyWeight * .078 + .166 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.719185
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -8.06 + input.bodyWeight * .078 + .166 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.719185
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    // For bodyWeight 80 and age 40: -5.993 + 7.52 - 1.4 = 0.127.
                    weightObj.maximum = -5.993 + input.bodyWeight * .094 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.418310
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -5.993 + input.bodyWeight * .094 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.418310
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.916 + input.bodyWeight * .049 + .157 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.202655
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -3.916 + input.bodyWeight * .049 + .157 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.202655
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 30: -.735 + 2.94 - .75 = 1.455.
                    weightObj.maximum = -.735 + input.bodyWeight * .049 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.640225
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.735 + input.bodyWeight * .049 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.640225
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveX(input: AgeAdjustedModel, weightObj: Measurement) {
        // Each raw value is 60 times computeCurveW's expression for the band. Each offset is 60
        // times computeCurveW's, for example 60 * 2.719185 = 163.1511. u is given the scaled
        // value, and minimum is taken from u's result, not from 60 times computeCurveW's minimum.
        // Identical to computeCurveZ.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    // The Int 60 times a Double gives a Double. For bodyWeight 40 and age 10: 60 *
                    // -3.28 = -196.8.
                    weightObj.maximum = 60 * (-8.06 + input.bodyWeight * .078 + .166 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 163.15109999999999
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = 60 * (-8.06 + .078 * input.bodyWeight + .166 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 163.15109999999999
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 60 * (-5.993 + input.bodyWeight * .094 - .035 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    // 60 * 3.41831 = 205.0986.
                    weightObj.minimum = weightObj.maximum - 205.0986
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 60 * (-5.993 + input.bodyWeight * .094 - .035 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 205.0986
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = 60 * (-3.916 + input.bodyWeight * .049 + .157 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    // 60 * 2.202655 = 132.1593.
                    weightObj.minimum = weightObj.maximum - 132.1593
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = 60 * (-3.916 + input.bodyWeight * .049 + .157 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 132.1593
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 60 * (-.735 + input.bodyWeight * .049 - .025 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    // 60 * 2.640225 = 158.4135.
                    weightObj.minimum = weightObj.maximum - 158.4135
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 60 * (-.735 + input.bodyWeight * .049 - .025 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 158.4135
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveY(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveW in formulas, cut points and offsets.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = -8.06 + input.bodyWeight * .078 + .166 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.719185
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = -8.06 + input.bodyWeight * .078 + .166 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.719185
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = -5.993 + input.bodyWeight * .094 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.418310
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -5.993 + input.bodyWeight * .094 - .035 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 3.418310
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = -3.916 + input.bodyWeight * .049 + .157 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.202655
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = -3.916 + input.bodyWeight * .049 + .157 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.202655
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 30 the raw value is 1.455.
                    weightObj.maximum = -.735 + input.bodyWeight * .049 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.640225
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = -.735 + input.bodyWeight * .049 - .025 * input.ageYears
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 2.640225
                }
            }
        }
    }

    /**
     * NOTES
     * - maximum depends on gender, age and weight
     * - bounds depend on the gender.
     */
    fun computeCurveZ(input: AgeAdjustedModel, weightObj: Measurement) {
        // Identical to computeCurveX: 60 times computeCurveW's expressions, with offsets scaled
        // the same way.
        when (EnumOrdinals.ordinal(input.gender)) {
            0 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 12.0) {
                    weightObj.maximum = 60 * (-8.06 + input.bodyWeight * .078 + .166 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 163.15109999999999
                }
                if (input.ageYears >= 12.0 && input.ageYears < 25.0) {
                    weightObj.maximum = 60 * (-8.06 + .078 * input.bodyWeight + .166 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 163.15109999999999
                }
                if (input.ageYears >= 25.0 && input.ageYears < 70.0) {
                    weightObj.maximum = 60 * (-5.993 + input.bodyWeight * .094 - .035 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 205.0986
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 60 * (-5.993 + input.bodyWeight * .094 - .035 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 205.0986
                }
            }
            1 -> {
                if (input.ageYears >= 0.0 && input.ageYears < 11.0) {
                    weightObj.maximum = 60 * (-3.916 + input.bodyWeight * .049 + .157 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 132.1593
                }
                if (input.ageYears >= 11.0 && input.ageYears < 20.0) {
                    weightObj.maximum = 60 * (-3.916 + input.bodyWeight * .049 + .157 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 132.1593
                }
                if (input.ageYears >= 20.0 && input.ageYears < 70.0) {
                    // For bodyWeight 60 and age 30: 60 * 1.455 = 87.3, and minimum ends 158.4135
                    // below u's result.
                    weightObj.maximum = 60 * (-.735 + input.bodyWeight * .049 - .025 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 158.4135
                }
                if (input.ageYears in 70.0..99.0) {
                    weightObj.maximum = 60 * (-.735 + input.bodyWeight * .049 - .025 * input.ageYears)
                    weightObj.maximum = (provider as VersionUtil).u(input, weightObj)
                    weightObj.minimum = weightObj.maximum - 158.4135
                }
            }
        }
    }
}
