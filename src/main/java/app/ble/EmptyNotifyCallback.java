/*
 * Write callback whose success and failure handlers both do nothing.
 */
package app.ble;

public final class EmptyNotifyCallback extends blecallback.WriteCallback {

    @Override
    public final void onWriteSuccess(byte[] bytes) {
    }

    @Override
    public final void onWriteFailure(bleexception.BleException bleError) {
    }
}
