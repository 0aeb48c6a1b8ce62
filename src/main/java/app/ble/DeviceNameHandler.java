/*
 * Stores the raw bytes of the GATT Device Name characteristic on the shared device data, then
 * reports and logs the decoded text; read failures are ignored.
 */
package app.ble;

import blecallback.ReadCallback;

import device.DeviceData;

import bleexception.BleException;

public final class DeviceNameHandler extends ReadCallback {

    @Override
    public final void onReadFailure(BleException error) {}

    @Override
    public final void onReadSuccess(byte[] data) {

        AppState.bleClient.putCharacteristic("00002a00-0000-1000-8000-00805f9b34fb", data);

        AppState.listener.onValue(AppState.deviceAddress, "DeviceName", DeviceData.decode(data));
        AppLog.logInfo("DeviceName: ".concat(DeviceData.decode(data)));
    }
}
