// Stand-in for the FastBle-like BLE client library (not served by Maven Central): the open connections by address.
package bleconnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import bledata.BleDevice;

public class ConnectionPool {
    private final LinkedHashMap<String, BluetoothConnection> byAddress = new LinkedHashMap<>();

    public synchronized BluetoothConnection find(BleDevice device) {
        return device == null ? null : byAddress.get(device.getMac());
    }

    public synchronized void add(BluetoothConnection connection) {
        byAddress.put(connection.device.getMac(), connection);
    }

    public synchronized void remove(BluetoothConnection connection) {
        byAddress.remove(connection.device.getMac(), connection);
    }

    public synchronized List<BluetoothConnection> all() {
        return new ArrayList<>(byAddress.values());
    }
}
