// Stand-in for the FastBle-like BLE client library (not served by Maven Central): connection events.
package blecallback;

import bledata.BleDevice;

public abstract class GattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device);

    public abstract void onConnectSuccess(BleDevice device);

    public abstract void onDisconnected(BleDevice device);
}
