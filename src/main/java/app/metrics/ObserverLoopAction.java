/*
 * Main-thread action that calls onPrepare on each completion listener of the session, in list
 * order, and does nothing when the list is empty.
 */
package app.metrics;

import java.util.Iterator;

public final class ObserverLoopAction implements MainThread.Action {
    public final MeasurementSession session;

    public ObserverLoopAction(MeasurementSession meas) {
        this.session = meas;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.completionListeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onPrepare();
        }
    }
}
