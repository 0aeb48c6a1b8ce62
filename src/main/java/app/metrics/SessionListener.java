/*
 * Session callbacks for progress, updates, records, segment ends and the summary;
 * ChecksumUtils.parseStatus delivers onSummary on the main thread.
 */
package app.metrics;

public interface SessionListener extends ProtocolListener {
    void onProgress(MeasurementSession measurementSession, float f, int i, boolean z);

    void onRecord(FlowMetrics curveResult);

    void onSegment(MeasurementSession.BreathEndReason breathEndReason);

    void onSummary(PercentStep fvcResults);

    void onUpdate(MeasurementSession measurementSession, float f, boolean z, int i);
}
