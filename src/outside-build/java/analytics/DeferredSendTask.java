/*
 * Callable that acts only when collectionMode is true: it submits an m0_2, wrapping a t_2 built
 * from the controller and request together with a new g_2, to the controller's executor j, and
 * returns null at once without waiting. When collectionMode is false, call does nothing.
 */
package analytics;

import app.sdk.m0_2;
import app.sdk.n0_2;
import app.sdk.t_2;
import app.sdk.v_2;
import qc.g_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class DeferredSendTask implements Callable {
    public final boolean collectionMode;
    public final v_2 httpClient;
    public final oe.b_2 sdkRequest;

    public DeferredSendTask(boolean z, v_2 controller, oe.b_2 request) {
        this.collectionMode = z;
        this.httpClient = controller;
        this.sdkRequest = request;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        if (this.collectionMode) {
            v_2 controller = this.httpClient;
            t_2 task = new t_2(controller, this.sdkRequest);
            ExecutorService executor = n0_2.a;
            g_2 completion = new g_2<>();
            m0_2 runnable = new m0_2(task, completion);
            controller.j.execute(runnable);
        }
        return null;
    }
}
