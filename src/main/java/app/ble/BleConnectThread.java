package app.ble;

/**
 * Поток подключения к оборудованию по BT
 */
public final class BleConnectThread extends Thread {
    @Override
    public void run() {
        DeviceConnector.bleManager.b(DeviceConnector.deviceAddress, DeviceConnector.connectCallback);
    }
}
