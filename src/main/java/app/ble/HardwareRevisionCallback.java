package app.ble;

import device.DeviceData;

/**
 * Step in a read chain: each result starts the next characteristic read, so reads never overlap.
 */
public final class HardwareRevisionCallback extends y7.f_2 {

    @Override
    public final void b(byte[] bytes) {
        SessionState.bleClient.putCharacteristic("00002a27-0000-1000-8000-00805f9b34fb", bytes);
        SessionState.callback.onValue(
                SessionState.deviceKey,
                "HardwareRevision",
                DeviceData.decodeText(bytes));

        SessionState.bleManager.i(
                SessionState.bleConnection,
                "0000180A-0000-1000-8000-00805f9b34fb",
                "00002a28-0000-1000-8000-00805f9b34fb",
                new SoftwareRevisionCallback());
    }

    /**
     * An error ends the chain, and the software revision read never starts.
     */
    @Override
    public final void a(a8.a_2 bleError) {
    }
}
