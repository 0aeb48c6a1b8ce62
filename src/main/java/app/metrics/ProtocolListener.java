package app.metrics;

import a7.BaseEvent;

/**
 * Base lifecycle callbacks shared by every listener type.
 */
public interface ProtocolListener {
    void onError(BaseEvent baseEvent);

    void onReset();

    void onStart(MeasurementSession measurementSession);

    void onStop(MeasurementSession measurementSession);
}
