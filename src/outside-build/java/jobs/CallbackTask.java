/*
 * Task that runs its stored callback each time it executes and returns -1 after each run.
 */
package jobs;

import core.KotlinUnit;
import functions.NoArgAction;
import tasks.TaskQueue;

public final class CallbackTask extends Task2 {

    public final NoArgAction<KotlinUnit> callback;

    public CallbackTask(
            String label,
            TaskQueue.Callback callback
    ) {
        // The label and the flag true go to Task2 unchanged.
        super(label, true);

        this.callback = callback;
    }

    @Override
    public final long execute() {
        // The callback runs on every execute call. If it throws, the exception propagates and -1
        // is not returned.
        callback.invoke();

        return -1;
    }

}
