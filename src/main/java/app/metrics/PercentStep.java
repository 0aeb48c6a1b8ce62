/*
 * Device result with six integers, plus value's share of total as a percent.
 */
package app.metrics;



public final class PercentStep extends DeviceResult {
    public final int first;
    public final int second;
    public final int start;
    public final int third;
    public final int total;
    public final int value;
    public Integer cachedValue = null;
    public final float percent;

    public PercentStep(int start, int value, int total, int first, int second, int third,
                       DeviceInfo deviceInfo) {
        super(deviceInfo);
        this.start = start;
        this.value = value;
        this.total = total;
        this.first = first;
        this.second = second;
        this.third = third;
        // Computed in float, so 3 of 4 gives 75.0, and a total of 0 gives Infinity or NaN rather
        // than an exception.
        this.percent = ((float) value / total) * 100.0f;
    }
}
