/*
 * Chain step after ModelNumberReader. It stores the serial-number bytes, reports them as
 * SerialNumber, and keeps the string in SessionState.serialNumber for the records built by
 * flushObservations and VitalsListener. It then requests another characteristic with a
 * ManufacturerNameChainStep; on failure the chain stops.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания серийного номера, затем запрашивает имя производителя
 */
public final class SerialNumberChainStep extends blecallback.ReadCallback {

    @Override
    public void onReadSuccess(byte[] value) {
        SessionState.bleClient.putCharacteristic("00002a25-0000-1000-8000-00805f9b34fb", value);
        SessionState.callback.onValue(SessionState.deviceKey, "SerialNumber", DeviceData.asString(value));
        SessionState.serialNumber = DeviceData.asString(value);
        SessionState.bleManager.read(SessionState.bleConnection, "0000180A-0000-1000-8000-00805f9b34fb", "00002a29-0000-1000-8000-00805f9b34fb",
                new ManufacturerNameChainStep());
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
