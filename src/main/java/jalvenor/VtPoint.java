/*
 * Immutable point pairing a time with a volume, compared and hashed by both values.
 */
package jalvenor;

public final class VtPoint {

    public final double time;

    public final double volume;

    public VtPoint(double time, double volume) {
        this.time = time;
        this.volume = volume;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VtPoint)) return false;
        VtPoint point = (VtPoint) other;
        // Double.compare makes NaN match itself and 0.0 differ from -0.0, consistent with
        // Double.hashCode.
        if (Double.compare(time, point.time) != 0) return false;
        if (Double.compare(volume, point.volume) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // With time 0.0 and volume 1.0 the hash is 0 * 31 + 1072693248 = 1072693248.
        int result = Double.hashCode(time);
        result = 31 * result + Double.hashCode(volume);
        return result;
    }

    @Override
    public final String toString() {
        return "VtPoint(time=" + time + ", volume=" + volume + ")";
    }
}
