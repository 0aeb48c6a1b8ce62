/*
 * Immutable pair of float values, x then y.
 */
package app.metrics;

public final class FloatPair {
    public final float xValue;
    public final float yValue;

    public FloatPair(float f, float f2) {
        this.xValue = f;
        this.yValue = f2;
    }
}
