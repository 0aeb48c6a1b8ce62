/*
 * Step of the SessionState read chain after SerialNumberChainStep. It stores the manufacturer-name
 * bytes, reports them as ManufacturerName, then requests another characteristic of the same
 * service with a HardwareRevisionCallback. A failed read ends the chain here.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания имени производителя, затем запрашивает ревизию оборудования
 */
public final class ManufacturerNameChainStep extends blecallback.ReadCallback {


    @Override
    public void onReadSuccess(byte[] value) {
        SessionState.bleClient.putCharacteristic("00002a29-0000-1000-8000-00805f9b34fb", value);
        SessionState.callback.onValue(SessionState.deviceKey, "ManufacturerName", DeviceData.asString(value));
        SessionState.bleManager.read(SessionState.bleConnection, "0000180A-0000-1000-8000-00805f9b34fb", "00002a27-0000-1000-8000-00805f9b34fb",
                new HardwareRevisionCallback());
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
