/*
 * Stores the raw bytes of the GATT Model Number String characteristic on the shared device data,
 * then reports and logs the decoded text; read failures are ignored.
 */
package app.ble;

import blecallback.ReadCallback;

import device.DeviceData;

import bleexception.BleException;

public final class ModelNumberHandler extends ReadCallback {

    @Override
    public final void onReadFailure(BleException error) {}

    @Override
    public final void onReadSuccess(byte[] data) {

        AppState.bleClient.putCharacteristic("00002a24-0000-1000-8000-00805f9b34fb", data);

        AppState.listener.onValue(AppState.deviceAddress, "ModelNumber", DeviceData.decode(data));
        AppLog.logInfo("ModelNumber: ".concat(DeviceData.decode(data)));
    }
}
