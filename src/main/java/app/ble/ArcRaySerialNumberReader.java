/*
 * Handles a serial-number read. The serial goes to the shared listener, the log and the data
 * store, and it then starts DeviceService.fetchObservations for ArcRayDeviceService. A failed read
 * is ignored, so no observations are fetched for it.
 */
package app.ble;

import blecallback.ReadCallback;
import bleexception.BleException;

import java.nio.charset.StandardCharsets;

public final class ArcRaySerialNumberReader extends ReadCallback {

    @Override
    public void onReadFailure(BleException bleException) {

    }

    @Override
    public void onReadSuccess(byte[] data) {
        // The whole payload is decoded as UTF-8, including any trailing bytes.
        String serialNumber = new String(data, StandardCharsets.UTF_8);
        ArcRayDeviceService.listener.onValue(null, "SerialNumber", serialNumber);
        // concat adds no separator between the label and the value.
        AppLog.logInfo("SerialNumber".concat(serialNumber));
        ArcRayDeviceService.dataStore.put("SerialNumber", serialNumber);
        // The serial is stored in DeviceData before fetchObservations runs with it.
        DeviceService.fetchObservations(ArcRayDeviceService.class, serialNumber);
    }
}
