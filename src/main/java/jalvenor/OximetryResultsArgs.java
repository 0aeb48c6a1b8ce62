/*
 * Immutable summary of an oximetry result: the mean, maximum and minimum of SpO2 and of heart
 * rate, with means as doubles and extremes as longs. equals compares all six fields and hashCode
 * folds the same six in the same order. Two summaries with identical figures are therefore equal
 * and hash alike.
 */
package jalvenor;

import hashing.HashCodes;

import media.DoubleHashes;

public final class OximetryResultsArgs {

    public final double spO2Mean;

    public final long spO2Max;

    public final long spO2Min;

    public final double heartRateMean;

    public final long heartRateMax;

    public final long heartRateMin;

    public OximetryResultsArgs(
            double spO2Mean,
            long spO2Max,
            long spO2Min,
            double heartRateMean,
            long heartRateMax,
            long heartRateMin
    ) {
        this.spO2Mean = spO2Mean;
        this.spO2Max = spO2Max;
        this.spO2Min = spO2Min;
        this.heartRateMean = heartRateMean;
        this.heartRateMax = heartRateMax;
        this.heartRateMin = heartRateMin;
    }

    @Override
    public final int hashCode() {
        // Each field after the first is folded into the running result with a combine helper
        // chosen by its type, long or double, and heartRateMin's hash is added last without
        // scaling.
        int result = Double.hashCode(spO2Mean) * 31;
        result = HashCodes.combine(spO2Max, result, 31);
        result = HashCodes.combine(spO2Min, result, 31);
        result = DoubleHashes.combine(heartRateMean, result, 31);
        result = HashCodes.combine(heartRateMax, result, 31);
        return Long.hashCode(heartRateMin) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OximetryResultsArgs)) return false;
        OximetryResultsArgs args = (OximetryResultsArgs) other;
        // Means compare with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. Extremes
        // compare with ==.
        if (Double.compare(spO2Mean, args.spO2Mean) != 0) return false;
        if (spO2Max != args.spO2Max) return false;
        if (spO2Min != args.spO2Min) return false;
        if (Double.compare(heartRateMean, args.heartRateMean) != 0) return false;
        if (heartRateMax != args.heartRateMax) return false;
        if (heartRateMin != args.heartRateMin) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "OximetryResultsArgs(" +
                "spO2Mean=" + spO2Mean + ", " +
                "spO2Max=" + spO2Max + ", " +
                "spO2Min=" + spO2Min + ", " +
                "heartRateMean=" + heartRateMean + ", " +
                "heartRateMax=" + heartRateMax + ", " +
                "heartRateMin=" + heartRateMin + ")";
    }
}
