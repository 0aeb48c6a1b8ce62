/*
 * Main-thread action that calls onStop on each progress listener of the session, in the list's
 * iteration order; it holds no other state.
 */
package app.metrics;

import java.util.Iterator;

public final class FinishListenersAction implements MainThread.Action {
    public final MeasurementSession session;

    public FinishListenersAction(MeasurementSession meas) {
        this.session = meas;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.progressListeners.iterator();
        while (it.hasNext()) {
            ((ProgressListener) it.next()).onStop();
        }
    }
}
