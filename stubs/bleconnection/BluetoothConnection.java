// Stand-in for the FastBle-like BLE client library (not served by Maven Central): one GATT connection and the
// callbacks waiting on it, keyed by characteristic UUID; Android's BluetoothGatt does the work. Results of reads,
// writes and descriptor writes reach their callbacks on the main looper, after the call that asked for them returns.
package bleconnection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import blecallback.GattCallback;
import blecallback.IndicateCallback;
import blecallback.NotifyCallback;
import blecallback.ReadCallback;
import blecallback.WriteCallback;
import bleclient.BleManager;
import bledata.BleDevice;
import bleexception.BleException;

/**
 * Routes one GATT client's system reports to the callbacks that BleManager registered, keyed by
 * lowercased characteristic UUID. A read or write callback is taken out when its result arrives,
 * while notify and indicate callbacks stay until they are removed. The connection counts as made
 * only once service discovery succeeds; a disconnect before that goes to BleManager.retry, and
 * onConnectFail runs only when retries are spent.
 */
public class BluetoothConnection {
    public final BleDevice device;
    public final GattCallback connectCallback;
    public BluetoothGatt gatt;
    public boolean connected;
    public int attempts;
    public final HashMap<String, NotifyCallback> notifyCallbacks = new HashMap<>();
    public final HashMap<String, IndicateCallback> indicateCallbacks = new HashMap<>();
    public final HashMap<String, ReadCallback> readCallbacks = new HashMap<>();
    public final HashMap<String, WriteCallback> writeCallbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BluetoothConnection(BleDevice device, GattCallback connectCallback) {
        this.device = device;
        this.connectCallback = connectCallback;
    }

    private static String key(BluetoothGattCharacteristic characteristic) {
        return characteristic.getUuid().toString().toLowerCase();
    }

    /** What the system reports for this connection's GATT client. */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return; // a closed or replaced GATT client gets no more reports
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                g.close();
                gatt = null;
                BleManager.Holder.instance.connections.remove(BluetoothConnection.this);
                if (connected) {
                    connected = false;
                    connectCallback.onDisconnected(device);
                } else if (!BleManager.Holder.instance.retry(BluetoothConnection.this)) {
                    connectCallback.onConnectFail(device);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                connectCallback.onConnectSuccess(device);
            } else {
                g.disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            ReadCallback callback;
            synchronized (BluetoothConnection.this) {
                callback = readCallbacks.remove(key(characteristic));
            }
            if (callback == null) return;
            byte[] value = characteristic.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onReadSuccess(value);
                else callback.onReadFailure(new BleException(status, "read failed"));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            WriteCallback callback;
            synchronized (BluetoothConnection.this) {
                callback = writeCallbacks.remove(key(characteristic));
            }
            if (callback == null) return;
            byte[] value = characteristic.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onWriteSuccess(value);
                else callback.onWriteFailure(new BleException(status, "write failed"));
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            NotifyCallback notify;
            IndicateCallback indicate;
            synchronized (BluetoothConnection.this) {
                notify = notifyCallbacks.get(key(characteristic));
                indicate = indicateCallbacks.get(key(characteristic));
            }
            if (notify != null) notify.onCharacteristicChanged(characteristic.getValue());
            if (indicate != null) indicate.onCharacteristicChanged(characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            String uuid = key(descriptor.getCharacteristic());
            NotifyCallback notify;
            IndicateCallback indicate;
            synchronized (BluetoothConnection.this) {
                notify = notifyCallbacks.get(uuid);
                indicate = indicateCallbacks.get(uuid);
            }
            BleException error = status == BluetoothGatt.GATT_SUCCESS ? null : new BleException(status, "descriptor write failed");
            main.post(() -> {
                if (notify != null) {
                    if (error == null) notify.onNotifySuccess(); else notify.onNotifyFailure(error);
                }
                if (indicate != null) {
                    if (error == null) indicate.onIndicateSuccess(); else indicate.onIndicateFailure(error);
                }
            });
        }
    };
}
