/*
 * A ProtocolListener that is also told of start, stop, tick and breath-end events.
 */
package app.metrics;

/**
 * Progress callbacks, delivered by tasks submitted to TaskRunner.
 */
public interface ProgressListener extends ProtocolListener {
    void onEvent(MeasurementSession.BreathEndReason event);

    void onStart();

    void onStop();

    void onTick();
}
