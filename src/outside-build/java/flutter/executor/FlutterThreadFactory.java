/*
 * Creates plain threads named flutter-worker-0, flutter-worker-1 and so on, numbering them in
 * creation order.
 */
package flutter.executor;

import java.util.concurrent.ThreadFactory;

public final class FlutterThreadFactory implements ThreadFactory {
    public int threadCount = 0;

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("flutter-worker-" + this.threadCount++);
        return thread;
    }
}
