/*
 * Main-thread action that calls onRefresh on each completion listener of the session; the helpers
 * object given to the constructor is not stored.
 */
package app.metrics;

import java.util.Iterator;

public final class StartObserversAction implements MainThread.Action {
    public final MeasurementSession session;

    public StartObserversAction(MeasurementSession meas, Object helpers) {
        this.session = meas;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.completionListeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onRefresh();
        }
    }
}
