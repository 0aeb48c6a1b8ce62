/*
 * Timer task that starts the oxygen display. Each tick sends the oldest pending value of the
 * session, with the current minPeak and maxPeak bounds, to its AnalysisListeners on the main
 * thread. processSampleData replaces it with FlowTimerTask after calibration.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.TimerTask;

public final class PressureTimerTask extends TimerTask {
  public final MeasurementSession session;

  @Override
  public final void run() {
    // Locks the same list that processSampleData fills.
    synchronized (session.pendingValues) {
      if (session.pendingValues.size() == 0) {
          return;
      }

      // The head is removed only when it is not null.
      if (session.pendingValues.get(0) != null) {
          final double value = (double)session.pendingValues.get(0);
          final int lowThreshold = session.minPeak;
          final int highThreshold = session.maxPeak;
          MainThread.Action notifyListeners = new MainThread.Action() {
              public void execute() {
                  for (AnalysisListener statusListener : (ArrayList<AnalysisListener>) session.statusListeners) {
                      statusListener.onValue(lowThreshold, highThreshold, value);
                  }
              }
          };
          MainThread.runOnMainThread(notifyListeners);
          session.pendingValues.remove(0);
      }
    }
  }

  public PressureTimerTask(MeasurementSession session) {
      this.session = session;
  }
}
