/*
 * Read callback for the AppState connection. It stores the manufacturer-name bytes in
 * AppState.bleClient, reports the decoded string as ManufacturerName to AppState.listener and logs
 * it. It starts no further read and ignores failures.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания имени производителя
 */
public final class ManufacturerNameReader extends blecallback.ReadCallback {

    @Override
    public void onReadSuccess(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a29-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "ManufacturerName",  DeviceData.asString(value));
        AppLog.logInfo("ManufacturerName: "+ DeviceData.asString(value));
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
