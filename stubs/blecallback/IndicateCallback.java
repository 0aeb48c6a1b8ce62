// Stand-in for the FastBle-like BLE client library (not served by Maven Central): indications of a characteristic.
package blecallback;

import bleexception.BleException;

public abstract class IndicateCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
