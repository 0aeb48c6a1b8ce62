/*
 * Chain step after DeviceNameReader. It stores the model-number bytes, reports them as
 * ModelNumber, and keeps the decoded string in SessionState.modelNumber, which every
 * RecordJson.toJson call receives. It then requests the next characteristic with a
 * SerialNumberChainStep; on failure the chain stops.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания модельного номера, затем запрашивает серийный номер
 */
public final class ModelNumberReader extends blecallback.ReadCallback {
    @Override
    public void onReadSuccess(byte[] value) {
        SessionState.bleClient.putCharacteristic("00002a24-0000-1000-8000-00805f9b34fb", value);
        SessionState.callback.onValue(SessionState.deviceKey, "ModelNumber", DeviceData.asString(value));
        SessionState.modelNumber = DeviceData.asString(value);
        SessionState.bleManager.read(SessionState.bleConnection, "0000180A-0000-1000-8000-00805f9b34fb", "00002a25-0000-1000-8000-00805f9b34fb",
                new SerialNumberChainStep());
    }


    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
