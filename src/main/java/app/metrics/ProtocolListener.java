/*
 * Lifecycle callbacks for a measurement session: start, stop, reset and error events.
 */
package app.metrics;

import app.events.ResponseEvent;

public interface ProtocolListener {
    void onError(ResponseEvent baseEvent);

    void onReset();

    void onStart(MeasurementSession measurementSession);

    void onStop(MeasurementSession measurementSession);
}
