/*
 * Handles a battery-level read. The level is reported to the shared listener, stored in the shared
 * data store under "BatteryLevel" and logged; a failed read does nothing.
 */
package app.ble;

import blecallback.ReadCallback;
import bleexception.BleException;
import device.DeviceData;

public final class ArcRayBatteryLevelReader extends ReadCallback {
    @Override
    public void onReadFailure(BleException exception) {

    }

    @Override
    public void onReadSuccess(byte[] data) {
        String a = DeviceData.asString(data);
        // Only the first character is used, as its numeric code. An empty string here throws
        // StringIndexOutOfBoundsException.
        char batt = a.charAt(0);
        ArcRayDeviceService.listener.onValue(null, "BatteryLevel", (int) batt);
        ArcRayDeviceService.dataStore.values.put("BatteryLevel", (int) batt);
        // There is no separator, so a level of 85 logs as BatteryLevel85.
        String battInfo = "BatteryLevel" + (int) batt;
        AppLog.logInfo(battInfo);
    }
}
