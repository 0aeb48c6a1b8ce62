/*
 * Timer tick for a measurement session: it raises the stop state's flag once and posts a notice,
 * counts ten more flow samples, and pops the oldest queued flow value so the main thread can
 * average it and notify the flow listeners.
 */
package app.metrics;

import java.util.Iterator;
import java.util.TimerTask;
import app.channel2.PluginMessageListener;

public final class ClockTask extends TimerTask {
    public final MeasurementSession session;

    public ClockTask(MeasurementSession meas) {
        this.session = meas;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        MeasurementSession meas = this.session;
        StopState stopState = meas.progressNotifier;
        // Setting stopRequested makes this one-shot, so later ticks skip the post.
        if (stopState != null && !stopState.stopRequested) {
            stopState.stopRequested = true;
            MainThread.runOnMainThread(new PluginMessageListener(stopState, 5));
        }
        meas.flowSampleCount += 10;
        if (meas.flowValues.size() == 0) {
            return;
        }
        // The value is copied into f now, so the posted action uses this tick's value even after
        // the queue moves on; a null head is dropped without any notice.
        final Integer num = meas.flowValues.get(0);
        if (num != null) {
            final int f = num.intValue();
            MainThread.runOnMainThread(new MainThread.Action() {
                @Override
                public void execute() {
                    MeasurementSession measurementSession = ClockTask.this.session;
                    measurementSession.averageFlow(f, 6, false);
                    Iterator<?> it = measurementSession.flowListeners.iterator();
                    while (it.hasNext()) {
                        ((ExtendedListener) it.next()).onFinished();
                    }
                }
            });
        }
        meas.flowValues.remove(0);
    }
}
