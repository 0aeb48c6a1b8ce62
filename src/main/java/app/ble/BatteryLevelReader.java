/*
 * Handles a finished BLE read for the AppState connection. It stores the raw bytes in
 * AppState.bleClient, reports the first decoded character's code as BatteryLevel, and logs it.
 * Failures are ignored.
 */
package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания уровня батареи
 */
public final class BatteryLevelReader extends blecallback.ReadCallback {
    @Override
    public void onReadSuccess(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a19-0000-1000-8000-00805f9b34fb", value);
        // The level is the char code of the first character, so an empty decoded string would make
        // charAt(0) throw StringIndexOutOfBoundsException.
        AppState.listener.onValue(AppState.deviceAddress, "BatteryLevel", (int) DeviceData.asString(value).charAt(0));
        AppLog.logInfo("BatteryLevel: "+ (int) DeviceData.asString(value).charAt(0));
    }

    @Override
    public void onReadFailure(bleexception.BleException error) {
    }
}
