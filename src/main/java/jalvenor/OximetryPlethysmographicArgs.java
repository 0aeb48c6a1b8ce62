/*
 * Immutable value for one plethysmographic sample: the signal as a double and lower and upper Y
 * bounds as longs. equals and hashCode cover all three fields.
 */
package jalvenor;

import hashing.HashCodes;

public final class OximetryPlethysmographicArgs {

    public final double ppgSignal;

    public final long minY;

    public final long maxY;

    public OximetryPlethysmographicArgs(double ppgSignal, long minY, long maxY) {
        this.ppgSignal = ppgSignal;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public final int hashCode() {
        // The signal hash is multiplied by 31, minY is folded in with HashCodes.combine, and
        // maxY's hash is added last.
        int result = Double.hashCode(ppgSignal) * 31;
        result = HashCodes.combine(minY, result, 31);
        return Long.hashCode(maxY) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OximetryPlethysmographicArgs)) return false;
        OximetryPlethysmographicArgs args = (OximetryPlethysmographicArgs) other;
        // Double.compare matches NaN to itself and separates 0.0 from -0.0, in line with
        // Double.hashCode.
        if (Double.compare(ppgSignal, args.ppgSignal) != 0) return false;
        if (minY != args.minY) return false;
        if (maxY != args.maxY) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "OximetryPlethysmographicArgs(" +
                "ppgSignal=" + ppgSignal + ", " +
                "minY=" + minY + ", " +
                "maxY=" + maxY + ")";
    }
}
