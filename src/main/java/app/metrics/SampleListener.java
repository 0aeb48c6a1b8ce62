/*
 * Listener for per-sample flow; dispatchFlow calls onSample with the session's current firstSample
 * flag.
 */
package app.metrics;

public abstract interface SampleListener extends ProtocolListener
{
    public abstract void onComplete(MeasurementSession sess);
    public abstract void onSample(MeasurementSession sess, float flowRate, int samplingPeriod, boolean isFirst);
    public abstract void onEvent(CodeEvent event);
}
