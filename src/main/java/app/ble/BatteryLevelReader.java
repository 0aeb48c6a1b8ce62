package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания уровня батареи
 */
public final class BatteryLevelReader extends y7.f_2 {
    @Override
    public void b(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a19-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "BatteryLevel", (int) DeviceData.asString(value).charAt(0));
        AppLog.logInfo("BatteryLevel: "+ (int) DeviceData.asString(value).charAt(0));
    }

    @Override
    public void a(a8.a_2 error) {
    }
}
