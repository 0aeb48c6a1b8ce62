/*
 * Delivers one breath-end reason to two listener lists on the main thread: pressure listeners get
 * onSegment first, then progress listeners get onEvent.
 */
package app.metrics;

import java.util.Iterator;

public final class ListenerNotifier implements MainThread.Action {
    public final MeasurementSession session;
    public final MeasurementSession.BreathEndReason event;

    public ListenerNotifier(MeasurementSession meas, MeasurementSession.BreathEndReason event) {
        this.session = meas;
        this.event = event;
    }

    @Override
    public void execute() {
        MeasurementSession meas = this.session;
        Iterator<?> it = meas.pressureListeners.iterator();
        while (it.hasNext()) {
            ((SessionListener) it.next()).onSegment(this.event);
        }
        // Runs only after every pressure listener has returned, so progress listeners can rely on
        // that order.
        Iterator<?> it2 = meas.progressListeners.iterator();
        while (it2.hasNext()) {
            ((ProgressListener) it2.next()).onEvent(this.event);
        }
    }
}
