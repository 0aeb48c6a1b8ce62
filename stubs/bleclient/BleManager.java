// Stand-in for the FastBle-like BLE client library the device SDK was built on (not served by Maven Central):
// connects to devices by address and reads, writes, notifies and indicates characteristics through Android's
// BluetoothGatt. Results of reads, writes and descriptor writes reach their callbacks on the main looper, after the
// call that asked for them returns; other callbacks run on the thread the system reports on.
package bleclient;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import blecallback.GattCallback;
import blecallback.IndicateCallback;
import blecallback.NotifyCallback;
import blecallback.ReadCallback;
import blecallback.WriteCallback;
import bleconnection.BluetoothConnection;
import bleconnection.CharacteristicConnector;
import bleconnection.ConnectionPool;
import bledata.BleDevice;
import bleexception.BleException;

/**
 * Keeps one connection per device address in a shared pool, opens it through connectGatt without
 * auto-connect, and on a failed attempt tries again on the main looper up to reconnectCount times.
 * Unlike the library, this stub sets no timeout on connecting, reading, writing or turning
 * notifications on, so an operation whose system report never arrives never fails.
 */
public class BleManager {
    public static final class Holder {
        public static final BleManager instance = new BleManager();
    }

    public Application context;
    public BluetoothAdapter bluetoothAdapter;
    public final ConnectionPool connections = new ConnectionPool();
    public int reconnectCount;
    public long reconnectInterval;

    public void init(Application application) {
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothSupported() {
        return context != null && bluetoothAdapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Unlike the library, which first checks that Bluetooth is enabled and reports onConnectFail
     * when it is not, this stub goes straight to getRemoteDevice. An address that Android rejects
     * therefore throws IllegalArgumentException here, instead of reaching the callback.
     */
    public void connect(String mac, GattCallback callback) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        BluetoothConnection connection = new BluetoothConnection(new BleDevice(device), callback);
        callback.onStartConnect();
        open(connection);
    }

    private void open(BluetoothConnection connection) {
        connections.add(connection);
        connection.gatt = connection.device.getDevice().connectGatt(context, false, connection.gattCallback);
    }

    /** A failed attempt tries again after reconnectInterval, up to reconnectCount times; false when spent. */
    public boolean retry(BluetoothConnection connection) {
        if (connection.attempts >= reconnectCount) return false;
        connection.attempts++;
        new Handler(Looper.getMainLooper()).postDelayed(() -> open(connection), reconnectInterval);
        return true;
    }

    public void disconnect(BleDevice device) {
        BluetoothConnection connection = connections.find(device);
        if (connection != null && connection.gatt != null) connection.gatt.disconnect();
    }

    public List<BleDevice> getAllConnectedDevice() {
        ArrayList<BleDevice> devices = new ArrayList<>();
        for (BluetoothConnection connection : connections.all()) {
            if (connection.connected) devices.add(connection.device);
        }
        return devices;
    }

    private BluetoothGattCharacteristic find(BluetoothConnection connection, String serviceUuid, String characteristicUuid) {
        if (connection == null || connection.gatt == null) return null;
        BluetoothGattService service = connection.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    public void read(BleDevice device, String serviceUuid, String characteristicUuid, ReadCallback callback) {
        BluetoothConnection connection = connections.find(device);
        BluetoothGattCharacteristic characteristic = find(connection, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onReadFailure(new BleException(102, "this characteristic not support read!"));
            return;
        }
        synchronized (connection) {
            connection.readCallbacks.put(characteristicUuid.toLowerCase(), callback);
        }
        if (!connection.gatt.readCharacteristic(characteristic)) {
            synchronized (connection) {
                connection.readCallbacks.remove(characteristicUuid.toLowerCase());
            }
            callback.onReadFailure(new BleException(101, "gatt readCharacteristic fail"));
        }
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, WriteCallback callback) {
        BluetoothConnection connection = connections.find(device);
        BluetoothGattCharacteristic characteristic = find(connection, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(102, "this characteristic not support write!"));
            return;
        }
        synchronized (connection) {
            connection.writeCallbacks.put(characteristicUuid.toLowerCase(), callback);
        }
        characteristic.setValue(data);
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            synchronized (connection) {
                connection.writeCallbacks.remove(characteristicUuid.toLowerCase());
            }
            callback.onWriteFailure(new BleException(101, "gatt writeCharacteristic fail"));
        }
    }

    public void enableNotify(BleDevice device, String serviceUuid, String characteristicUuid, NotifyCallback callback) {
        BluetoothConnection connection = connections.find(device);
        BluetoothGattCharacteristic characteristic = find(connection, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onNotifyFailure(new BleException(102, "this characteristic not support notify!"));
            return;
        }
        synchronized (connection) {
            connection.notifyCallbacks.put(characteristicUuid.toLowerCase(), callback);
        }
        CharacteristicConnector connector = new CharacteristicConnector(connection);
        if (!connector.setNotification(connection.gatt, characteristic, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            callback.onNotifyFailure(new BleException(101, "gatt setCharacteristicNotification fail"));
        }
    }

    public void enableIndicate(BleDevice device, String serviceUuid, String characteristicUuid, IndicateCallback callback) {
        BluetoothConnection connection = connections.find(device);
        BluetoothGattCharacteristic characteristic = find(connection, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onIndicateFailure(new BleException(102, "this characteristic not support indicate!"));
            return;
        }
        synchronized (connection) {
            connection.indicateCallbacks.put(characteristicUuid.toLowerCase(), callback);
        }
        CharacteristicConnector connector = new CharacteristicConnector(connection);
        if (!connector.setNotification(connection.gatt, characteristic, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
            callback.onIndicateFailure(new BleException(101, "gatt setCharacteristicNotification fail"));
        }
    }

    public void removeNotifyCallback(BleDevice device, String characteristicUuid) {
        BluetoothConnection connection = connections.find(device);
        if (connection == null) return;
        synchronized (connection) {
            connection.notifyCallbacks.remove(characteristicUuid.toLowerCase());
        }
    }
}
