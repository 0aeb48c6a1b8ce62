package app.ble;

/**
 * Поток подключения к оборудованию по BT
 */
public final class BleConnectThread extends Thread {
    @Override
    public void run() {
        DeviceConnector.bleManager.connect(DeviceConnector.deviceAddress, DeviceConnector.connectCallback);
    }
}
