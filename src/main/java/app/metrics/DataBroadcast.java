/*
 * Main-thread action that hands one CodeEvent to every listener in the owner's sampleListeners
 * list, in list order; ChecksumUtils.parseSensor posts it.
 */
package app.metrics;

import java.util.ArrayList;

public final class DataBroadcast implements MainThread.Action {
    public final CodeEvent data;
    public final MeasurementSession owner;

    @Override // app.metrics.MainThread.Action
    public final void execute() {
        MeasurementSession measurementSession = this.owner;
        ArrayList<SampleListener> arrayList = measurementSession.sampleListeners;
        // Changing the list from inside onEvent throws ConcurrentModificationException.
        for (SampleListener listener : arrayList) {
            listener.onEvent(this.data);
        }
    }

    public DataBroadcast(MeasurementSession measurementSession, CodeEvent codeEvent) {
        this.owner = measurementSession;
        this.data = codeEvent;
    }
}
