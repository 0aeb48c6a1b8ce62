/*
 * Main-thread action that calls onStart on each progress listener of the session; of the
 * constructor's arguments, only the session is stored.
 */
package app.metrics;

import java.util.Iterator;

public final class DataListenersAction implements MainThread.Action {
    public final MeasurementSession session;

    public DataListenersAction(MeasurementSession meas, CurveEvent data) {
        this.session = meas;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.progressListeners.iterator();
        while (it.hasNext()) {
            ((ProgressListener) it.next()).onStart();
        }
    }
}
