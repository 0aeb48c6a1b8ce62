/*
 * Main-thread action that calls onFinish on each completion listener of the session. The list
 * given at construction is stored in entries, but execute reads only the session.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FinishObserversAction implements MainThread.Action {
    public final MeasurementSession session;
    public final List entries;

    public FinishObserversAction(MeasurementSession meas, ArrayList list) {
        this.session = meas;
        this.entries = list;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.completionListeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onFinish();
        }
    }
}
