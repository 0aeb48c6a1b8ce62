/*
 * Handles a model-number read. The payload is decoded as UTF-8, stored under "ModelNumber", passed
 * to the shared listener and logged without a separator, e.g. ModelNumberX1. A failed read is only
 * logged as a warning.
 */
package app.ble;

import android.util.Log;

import blecallback.ReadCallback;
import bleexception.BleException;

import java.nio.charset.StandardCharsets;

public final class ArcRayModelNumberReader extends ReadCallback {
    @Override
    public void onReadFailure(BleException exception) {
        // log if the read fails
        Log.w("myLogs", exception.toString());
    }

    @Override
    public void onReadSuccess(byte[] data) {
        String mn = new String(data, StandardCharsets.UTF_8);
        // The value is stored before the listener hears of it, so the listener already finds it in
        // DeviceData.
        ArcRayDeviceService.dataStore.put("ModelNumber", mn);
        ArcRayDeviceService.listener.onValue(null, "ModelNumber", mn);
        AppLog.logInfo("ModelNumber".concat(mn));
    }
}
