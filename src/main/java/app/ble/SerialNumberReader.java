/*
 * Read callback for the AppState connection. It stores the serial-number bytes in
 * AppState.bleClient, reports the decoded string as SerialNumber to AppState.listener and logs it.
 * It starts no further read and ignores failures.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания серийного номера
 */
public final class SerialNumberReader extends blecallback.ReadCallback {
    @Override
    public void onReadSuccess(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a25-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "SerialNumber", DeviceData.asString(value));
        AppLog.logInfo("SerialNumber: "+DeviceData.asString(value));
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
