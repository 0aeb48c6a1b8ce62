package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания ревизии программного обеспечения
 */
public final class SoftwareRevisionReader extends y7.f_2 {
    @Override
    public void b(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a28-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "SoftwareRevision", DeviceData.asString(value));
        AppLog.logInfo("SoftwareRevision"+ DeviceData.asString(value));
    }



    @Override
    public void a(a8.a_2 error) {
    }
}
