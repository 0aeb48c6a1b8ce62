/*
 * Write callback that ignores both success and failure, for writes whose outcome needs no
 * handling.
 */
package app.ble;

import blecallback.WriteCallback;

import bleexception.BleException;

public final class NoOpHandler extends WriteCallback {

    @Override
    public final void onWriteSuccess(byte[] data) {}

    @Override
    public final void onWriteFailure(BleException error) {}
}
