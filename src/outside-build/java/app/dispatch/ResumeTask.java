/*
 * Runnable that resumes the stored continuation with Unit when run. It calls resumeUndispatched
 * with the host as the dispatcher, so the coroutine continues on the running thread instead of
 * being dispatched again.
 */
package app.dispatch;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeTask implements Runnable {
    public final CancellableContinuation dispatcher;
    public final HandlerHost host;

    public ResumeTask(CancellableContinuationImpl continuation, HandlerHost handlerHost) {
        this.dispatcher = continuation;
        this.host = handlerHost;
    }

    @Override
    public final void run() {
        dispatcher.resumeUndispatched(host, Unit.INSTANCE);
    }
}
