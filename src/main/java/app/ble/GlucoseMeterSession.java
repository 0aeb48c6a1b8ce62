/*
 * Holds the static state of a meter reading session shared by DataListener and PinListener, along
 * with the record request and the inactivity timeout. requestRecord asks for the record at
 * EltaDeviceService.startIndex. scheduleTimeout arms a 30-second timer that disconnects, reports
 * failure and clears EltaDeviceService.connecting unless it is armed again first.
 */
package app.ble;

import java.util.Timer;
import java.util.TimerTask;

import device.DeviceData;

public final class GlucoseMeterSession {

  public static String deviceAddress;
  public static DeviceData dataStore;
  public static SyncListener statusListener;
  public static bleclient.BleManager bleManager;
  public static bledata.BleDevice connection;
  /**
   * It is non-null from class load, so DataListener's null check passes and it re-arms the timer
   * even before the first scheduleTimeout call.
   */
  public static Timer timeoutTimer = new Timer();

  static {
    // Built but never scheduled
    new TimerTask() {
      @Override
      public final void run() {
        GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
      }
    };
  }

  public static String serialNumber = null;

  /**
   * A cancelled Timer cannot take new tasks, so each call cancels the old one and creates a new
   * Timer. The timeout fires 30000 ms after the latest call.
   */
  public static void scheduleTimeout() {
    Timer timer = GlucoseMeterSession.timeoutTimer;
    if (timer != null) {
      timer.cancel();
    }
    GlucoseMeterSession.timeoutTimer = new Timer();
    GlucoseMeterSession.timeoutTimer.schedule(new TimerTask() {
      @Override
      public final void run() {
        GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
        GlucoseMeterSession.statusListener.onEvent(GlucoseMeterSession.deviceAddress, ConnectionState.ConnectDisconnect);
        GlucoseMeterSession.statusListener.onResult(SendResult.Failed, 0, "");
        EltaDeviceService.connecting = false;
      }
    }, 30000L);
  }

  public static final DataListener dataCallback = new DataListener();
  public static final PinListener pinCallback = new PinListener();

  public static void requestRecord() {
    // The index is padded to three digits, e.g. 42 becomes "rd.042". The write result goes to
    // pinCallback, and the 25 ms sleep then blocks the calling thread.
    GlucoseMeterSession.bleManager.write(
        GlucoseMeterSession.connection,
        "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
        "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
        ("rd." + String.format("%03d", Integer.valueOf(EltaDeviceService.startIndex))).getBytes(),
        GlucoseMeterSession.pinCallback);
    try {
      Thread.sleep(25L);
    } catch (InterruptedException e) {
      AppLog.logWarning(e.getMessage());
    }
  }
}
