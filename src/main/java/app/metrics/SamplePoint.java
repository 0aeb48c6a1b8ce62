/*
 * Immutable pair of float coordinates used as one curve sample.
 */
package app.metrics;

public final class SamplePoint {
    public final float x;
    public final float y;

    public SamplePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
