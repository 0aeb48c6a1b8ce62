/*
 * Runs one BLE connection attempt on its own thread: it installs a new DeviceData store, then asks
 * the connector's manager to connect.
 */
package app.ble;

/**
 * Поток подключения к оборудованию по BT
 */
public final class BleConnectThread extends Thread {
    @Override
    public void run() {
        // Each connection collects into a fresh DeviceData, so its disconnect caches only its own readings.
        DeviceConnector.deviceData = AppState.bleClient = new device.DeviceData(1);
        DeviceConnector.bleManager.connect(DeviceConnector.deviceAddress, DeviceConnector.connectCallback);
    }
}
