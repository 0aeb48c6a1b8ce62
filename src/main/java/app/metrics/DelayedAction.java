/*
 * Sleeps delayMillis on whichever thread calls execute and then posts the wrapped action to the
 * main thread; an interrupt during the sleep drops the action.
 */
package app.metrics;

public final class DelayedAction implements MainThread.Action {
    public final MainThread.Action action;
    public final int delayMillis;

    @Override // app.metrics.MainThread.Action
    public final void execute() {
        try {
            Thread.sleep(this.delayMillis);
            MainThread.runOnMainThread(this.action);
        } catch (InterruptedException unused) {
        }
    }

    public DelayedAction(int i, StopTestAction stopTestAction) {
        this.delayMillis = i;
        this.action = stopTestAction;
    }
}
