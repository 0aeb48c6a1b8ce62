/*
 * Main-thread action that calls notifyListener, with no arguments, on every entry of the session's
 * extraListeners list, in list order.
 */
package app.metrics;

import java.util.ArrayList;

public final class ListenerBroadcast implements MainThread.Action {
    public final MeasurementSession session;

    @Override // app.metrics.MainThread.Action
    public final void execute() {
        ArrayList<ExtraListener> arrayList = this.session.extraListeners;
        // Modifying the list during the loop throws ConcurrentModificationException.
        for (ExtraListener listener : arrayList) {
            listener.notifyListener();
        }
    }

    public ListenerBroadcast(MeasurementSession measurementSession, float f, MeasurementSession.FirmwareUpdateState firmwareUpdateState, String str) {
        this.session = measurementSession;
    }
}
