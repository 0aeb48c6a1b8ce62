/*
 * A notify callback that ignores every event. ArcRayDeviceService passes it when enabling a
 * notification whose data it does not use.
 */
package app.ble;

import blecallback.NotifyCallback;
import bleexception.BleException;

/**
 * A no-op implementation of {@code NotifyCallback}.
 */
public final class NoOpCharacteristicCallback extends NotifyCallback {
    @Override
    public void onCharacteristicChanged(byte[] value) {
    }

    @Override
    public void onNotifyFailure(BleException bleException) {
    }

    @Override
    public void onNotifySuccess() {
    }
}
