// Stand-in for the FastBle-like BLE client library (not served by Maven Central): notifications of a characteristic.
package blecallback;

import bleexception.BleException;

public abstract class NotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
