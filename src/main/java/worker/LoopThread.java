/*
 * Calls loopOnce over and over on this thread while running stays true.
 */
package worker;

/**
 * A thread that runs loopOnce() until running is cleared.
 */
public abstract class LoopThread extends Thread {
    /**
     * Because the field is volatile, a false written by another thread is seen at the next check.
     * A loopOnce already in progress still runs to its end, and an exception thrown from it ends
     * the thread.
     */
    public volatile boolean running = true;

    public abstract void loopOnce();

    @Override
    public void run() {
        while (running) {
            loopOnce();
        }
    }
}
