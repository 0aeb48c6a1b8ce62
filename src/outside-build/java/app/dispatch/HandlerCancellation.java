/*
 * Disposable handle pairing a HandlerHost with a Runnable. Disposing it calls removeCallbacks with
 * that same Runnable on the host's handler field.
 */
package app.dispatch;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerCancellation implements DisposableHandle {
    public final HandlerHost host;
    public final Runnable task;

    public HandlerCancellation(HandlerHost host, Runnable task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void dispose() {
        host.handler.removeCallbacks(task);
    }
}
