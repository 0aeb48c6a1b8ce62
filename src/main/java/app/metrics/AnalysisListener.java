/*
 * Adds packet, sample and value callbacks to the ProtocolListener lifecycle callbacks.
 */
package app.metrics;

public interface AnalysisListener extends ProtocolListener {
    void onPacket(int i, int i2, int i3, MeasurementSession.SensorWarning sensorWarning, boolean z);

    void onSample(FlowSample flowSample);

    void onValue(int i, int i2, double d);
}
