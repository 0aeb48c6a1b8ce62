// Stand-in for the FastBle-like BLE client library (not served by Maven Central): result of a characteristic
// write; onWriteSuccess gets the bytes that were written.
package blecallback;

import bleexception.BleException;

public abstract class WriteCallback {
    public abstract void onWriteSuccess(byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
