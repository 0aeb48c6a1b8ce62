/*
 * Timer tick that moves one queued volume sample per run into the session's point list, then tells
 * the progress listeners onTick on the main thread; an empty queue makes the tick do nothing.
 */
package app.metrics;

import java.util.Iterator;
import java.util.TimerTask;

public final class SamplingTask extends TimerTask {
    public final MeasurementSession session;

    public SamplingTask(MeasurementSession meas) {
        this.session = meas;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        MeasurementSession meas = this.session;
        if (meas.vcSamples.size() > 0) {
            Integer volume = meas.vcSamples.get(0);
            // A sample of 250 becomes 2.5, and vcCount grows by 100 per consumed sample, so the
            // third point gets 0.3.
            float f_volume = volume.intValue() / 100.0f;
            meas.vcCount += 100;
            meas.vcPoints.add(new SamplePoint(f_volume, meas.vcCount / 1000.0f));
            meas.vcSamples.remove(0);
            MainThread.runOnMainThread(new MainThread.Action() {
                @Override
                public void execute() {
                    MeasurementSession measurementSession = SamplingTask.this.session;
                    Iterator<?> it = measurementSession.progressListeners.iterator();
                    while (it.hasNext()) {
                        ((ProgressListener) it.next()).onTick();
                    }
                }
            });
        }
    }
}
