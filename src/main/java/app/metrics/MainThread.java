/*
 * Gives two ways to run an Action: runOnMainThread queues it on the main looper through a new
 * Handler, and ActionAsyncTask runs it inside an AsyncTask's background doInBackground.
 */
package app.metrics;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    public interface Action {
        void execute();
    }

    public static final class ActionAsyncTask extends AsyncTask<Void, Void, Void> {

        public final Action action;

        public ActionAsyncTask(Action action) {
            this.action = action;
        }

        @Override
        public final Void doInBackground(Void... params) {
            action.execute();
            return null;
        }
    }

    public static void runOnMainThread(final Action action) {
        // A null action is ignored; any other action is queued, not run inline, even when the
        // caller is already on the main thread.
        if (action != null) {
            JalvenorBleManager instance = JalvenorBleManager.INSTANCE;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    action.execute();
                }
            });
        }
    }
}
