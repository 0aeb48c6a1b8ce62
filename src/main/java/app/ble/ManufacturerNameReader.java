package app.ble;

import device.DeviceData;

/**
 * Сервис работы с BT
 * <p>
 * Обработчик считывания имени производителя
 */
public final class ManufacturerNameReader extends y7.f_2 {

    @Override
    public void b(byte[] value) {
        AppState.bleClient.putCharacteristic("00002a29-0000-1000-8000-00805f9b34fb", value);
        AppState.listener.onValue(AppState.deviceAddress, "ManufacturerName",  DeviceData.asString(value));
        AppLog.logInfo("ManufacturerName: "+ DeviceData.asString(value));
    }

    @Override
    public void a(a8.a_2 error) {
    }
}
