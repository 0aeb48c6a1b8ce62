/*
 * Pause and stop flags for one session; ClockTask sets stopRequested once.
 */
package app.metrics;

public final class StopState {
    public final MeasurementSession session;
    public boolean paused;
    public boolean stopRequested;

    public StopState(MeasurementSession meas) {
        this.session = meas;
    }
}
