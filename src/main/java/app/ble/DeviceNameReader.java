/*
 * First step of a read chain on the SessionState connection. It stores the device-name bytes,
 * reports them as DeviceName under SessionState.deviceKey, and then requests another
 * characteristic of the same service with a ModelNumberReader.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания имени девайса, затем запрашивает модельный номер
 */
public final class DeviceNameReader extends blecallback.ReadCallback {


    @Override
    public void onReadSuccess(byte[] value) {
        SessionState.bleClient.putCharacteristic("00002a00-0000-1000-8000-00805f9b34fb", value);
        SessionState.callback.onValue(SessionState.deviceKey, "DeviceName", DeviceData.asString(value));
        // A failed read ends the chain here, because onReadFailure issues no further request.
        SessionState.bleManager.read(SessionState.bleConnection, "0000180A-0000-1000-8000-00805f9b34fb", "00002a24-0000-1000-8000-00805f9b34fb",
                new ModelNumberReader());
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {

    }
}
