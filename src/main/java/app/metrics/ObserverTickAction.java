/*
 * Main-thread action that calls onBegin on each completion listener of the session; the float
 * given to the constructor is not stored.
 */
package app.metrics;

import java.util.Iterator;

public final class ObserverTickAction implements MainThread.Action {
    public final MeasurementSession session;

    public ObserverTickAction(MeasurementSession meas, float f) {
        this.session = meas;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.completionListeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onBegin();
        }
    }
}
