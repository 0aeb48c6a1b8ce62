package app.ble;

import blecallback.ReadCallback;
import bleexception.BleException;
import device.DeviceData;

public final class BatteryLevelReader2 extends ReadCallback {
    @Override
    public void onReadFailure(BleException exception) {

    }

    @Override
    public void onReadSuccess(byte[] data) {
        String a = DeviceData.bytesToString(data);
        // Only the first character is used, as its numeric code. An empty string here throws
        // StringIndexOutOfBoundsException.
        char batt = a.charAt(0);
        androidx.lifecycle.j0_2.h.onValue(null, "BatteryLevel", (int) batt);
        androidx.lifecycle.j0_2.i.values.put("BatteryLevel", (int) batt);
        String battInfo = "BatteryLevel" + (int) batt;
        AppLog.logInfo(battInfo);
    }
}
