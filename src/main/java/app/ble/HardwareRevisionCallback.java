/*
 * Stores the hardware revision read from the device in SessionState's client under its
 * characteristic UUID and reports it, decoded, as "HardwareRevision". It then starts the next read
 * in the chain, the software revision, handled by SoftwareRevisionCallback. A failed read does
 * nothing, which ends the chain there.
 */
package app.ble;

import device.DeviceData;

public final class HardwareRevisionCallback extends blecallback.ReadCallback {

    @Override
    public final void onReadSuccess(byte[] bytes) {
        SessionState.bleClient.putCharacteristic("00002a27-0000-1000-8000-00805f9b34fb", bytes);
        SessionState.callback.onValue(
                SessionState.deviceKey,
                "HardwareRevision",
                DeviceData.decode(bytes));

        SessionState.bleManager.read(
                SessionState.bleConnection,
                "0000180A-0000-1000-8000-00805f9b34fb",
                "00002a28-0000-1000-8000-00805f9b34fb",
                new SoftwareRevisionCallback());
    }

    @Override
    public final void onReadFailure(bleexception.BleException bleError) {
    }
}
