/*
 * Calls onClear on each completion listener of the session, then empties the list passed in at
 * construction.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClearObserversAction implements MainThread.Action {
    public final ArrayList observers;
    public final MeasurementSession session;

    public ClearObserversAction(MeasurementSession meas, ArrayList arrayList) {
        this.session = meas;
        this.observers = arrayList;
    }

    @Override
    public void execute() {
        MeasurementSession measurementSession = this.session;
        Iterator<?> it = measurementSession.completionListeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onClear();
        }
        // Emptied only after the loop, so listeners still see the old entries while onClear runs.
        this.observers.clear();
    }
}
