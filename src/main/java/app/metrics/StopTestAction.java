/*
 * Sends the stop-test command for the given context, then, only when testState is 5 or 7, calls
 * cancelFvcTask and then stopTest.
 */
package app.metrics;

import android.content.Context;

public final class StopTestAction implements MainThread.Action {
    public final Context context;
    public final MeasurementSession session;

    public StopTestAction(MeasurementSession meas, Context context) {
        this.session = meas;
        this.context = context;
    }

    @Override
    public void execute() {
        MeasurementSession session = this.session;
        Context context = this.context;
        // Sent before the state check, so the command goes out whatever the state.
        JalvenorBleManager.getInstance(context).buildCommand(JalvenorBleManager.TestCommand.Cod_STOP_TEST, (byte) 0, (byte) 0, (byte) 0);
        int i = session.testState;
        if (i == 5 || i == 7) {
            session.cancelFvcTask();
            session.stopTest();
        }
    }
}
