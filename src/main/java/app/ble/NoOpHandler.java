package app.ble;

import callbacks.BleNotifyCallback;

import errors.BleError;

/**
 * Drops all data and errors; AppState holds one shared instance.
 */
public final class NoOpHandler extends BleNotifyCallback {

    @Override
    public final void onData(byte[] data) {}

    @Override
    public final void onError(BleError error) {}
}
