/*
 * Holder whose only state is a k_2 of QueuedRequest; the constructor creates it, and it is never
 * reassigned.
 */
package app.queue;

import yj.k_2;

public final class RequestQueue {
    public final k_2<QueuedRequest> queue;

    public RequestQueue() {
        android.os.Process.getStartElapsedRealtime();
        this.queue = new k_2<>();
    }
}
