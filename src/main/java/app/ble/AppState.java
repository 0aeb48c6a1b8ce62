/*
 * Static state shared by the BLE callbacks: bleClient, deviceAddress and listener must be assigned
 * before any callback runs, or those callbacks throw NullPointerException.
 */
package app.ble;

import device.DeviceData;
import bledata.BleDevice;
import bleclient.BleManager;

public final class AppState {
    public static DeviceData bleClient;
    public static BleDevice store;
    public static String deviceAddress;
    public static BleManager prefs;
    public static SyncListener listener;

    public static final BloodPressureParser parser = new BloodPressureParser();
    public static final NoOpHandler noOpHandler = new NoOpHandler();
}
