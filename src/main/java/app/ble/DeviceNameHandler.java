package app.ble;

import callbacks.BleReadCallback;

import data.DeviceData;

import errors.BleError;

public final class DeviceNameHandler extends BleReadCallback {

    /**
     * A failed read is dropped silently, and the listener then never gets a DeviceName value.
     */
    @Override
    public final void onError(BleError error) {}

    @Override
    public final void onRead(byte[] data) {

        AppState.bleClient.writeCharacteristic("00002a00-0000-1000-8000-00805f9b34fb", data);

        AppState.listener.onValue(AppState.deviceAddress, "DeviceName", DeviceData.decode(data));
        AppLog.logInfo("DeviceName: ".concat(DeviceData.decode(data)));
    }
}
