/*
 * Read callback for the AppState connection. It stores the hardware-revision bytes in
 * AppState.bleClient, reports the decoded string as HardwareRevision to AppState.listener and logs
 * it. It starts no further read and ignores failures.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания ревизии оборудования
 */
public final class HardwareRevisionReader extends blecallback.ReadCallback {
    @Override
    public void onReadSuccess(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a27-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "HardwareRevision", DeviceData.asString(value));
        AppLog.logInfo("HardwareRevision:"+ DeviceData.asString(value));
    }


    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
