/*
 * Caches a software revision read from the device, then reports its string form to the app
 * listener for the current device address and logs it.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания ревизии программного обеспечения
 */
public final class SoftwareRevisionReader extends blecallback.ReadCallback {
    @Override
    public void onReadSuccess(byte[] value) {
        // The key is the standard Bluetooth Software Revision String characteristic UUID.
        AppState.bleClient.putCharacteristic("00002a28-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "SoftwareRevision", DeviceData.asString(value));
        AppLog.logInfo("SoftwareRevision"+ DeviceData.asString(value));
    }



    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
