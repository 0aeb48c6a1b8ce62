// Stand-in for the FastBle-like BLE client library (not served by Maven Central): result of a characteristic read.
package blecallback;

import bleexception.BleException;

public abstract class ReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
