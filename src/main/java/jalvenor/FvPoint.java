/*
 * Immutable point pairing a flow with a volume, compared and hashed by both values.
 */
package jalvenor;

public final class FvPoint {

    public final double flow;

    public final double volume;

    public FvPoint(double flow, double volume) {
        this.flow = flow;
        this.volume = volume;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FvPoint)) return false;
        FvPoint point = (FvPoint) other;
        // Double.compare makes NaN match itself and 0.0 differ from -0.0, consistent with
        // Double.hashCode.
        if (Double.compare(flow, point.flow) != 0) return false;
        if (Double.compare(volume, point.volume) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash: flow 0.0 and volume 1.0 give 0 * 31 + 1072693248 =
        // 1072693248.
        int result = Double.hashCode(flow);
        result = 31 * result + Double.hashCode(volume);
        return result;
    }

    @Override
    public final String toString() {
        return "FvPoint(flow=" + flow + ", volume=" + volume + ")";
    }
}
