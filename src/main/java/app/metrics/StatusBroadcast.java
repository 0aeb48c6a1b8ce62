/*
 * Main-thread action that carries six measurement values; each run builds one FlowSample from them
 * and passes that same instance to every listener in statusListeners.
 */
package app.metrics;

import java.util.ArrayList;

public final class StatusBroadcast implements MainThread.Action {
    public final int cycleCount;
    public final int flowRate;
    public final int flowValue;
    public final MeasurementSession owner;
    public final int peakFlow;
    public final float segmentLength;
    public final float volumeMl;

    @Override // app.metrics.MainThread.Action
    public final void execute() {
        float f = this.segmentLength;
        int i = this.cycleCount;
        int i2 = this.flowValue;
        float f2 = this.volumeMl;
        int i3 = this.peakFlow;
        int i4 = this.flowRate;
        MeasurementSession measurementSession = this.owner;
        // FlowSample takes the values in constructor order: segmentLength, cycleCount, flowValue,
        // volumeMl, peakFlow, flowRate.
        FlowSample flowSample = new FlowSample(f, i, i2, f2, i3, i4);
        ArrayList<AnalysisListener> arrayList = measurementSession.statusListeners;
        // A listener that adds to or removes from the list during this loop triggers
        // ConcurrentModificationException.
        for (AnalysisListener listener : arrayList) {
            listener.onSample(flowSample);
        }
    }

    public StatusBroadcast(MeasurementSession measurementSession, float f, int i, int i2, float f2, int i3, int i4) {
        this.owner = measurementSession;
        this.segmentLength = f;
        this.cycleCount = i;
        this.flowValue = i2;
        this.volumeMl = f2;
        this.peakFlow = i3;
        this.flowRate = i4;
    }
}
