package app.ble;

import callbacks.BleReadCallback;

import data.DeviceData;

import errors.BleError;

public final class ModelNumberHandler extends BleReadCallback {

    /**
     * A failed read is dropped silently, and the listener then never gets a ModelNumber value.
     */
    @Override
    public final void onError(BleError error) {}

    @Override
    public final void onRead(byte[] data) {

        AppState.bleClient.writeCharacteristic("00002a24-0000-1000-8000-00805f9b34fb", data);

        AppState.listener.onValue(AppState.deviceAddress, "ModelNumber", DeviceData.decode(data));
        AppLog.logInfo("ModelNumber: ".concat(DeviceData.decode(data)));
    }
}
