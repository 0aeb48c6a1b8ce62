// Stand-in for the FastBle-like BLE client library (not served by Maven Central): finds a characteristic of a
// connection and turns its notifications or indications on and off.
package bleconnection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class CharacteristicConnector {
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;

    public CharacteristicConnector(BluetoothConnection connection) {
        this.gatt = connection.gatt;
    }

    public CharacteristicConnector withUuids(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        return this;
    }

    /** Writes the client configuration descriptor; value null means notifications on or off. */
    public boolean setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, byte[] value) {
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) return false;
        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : value != null ? value : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }
}
