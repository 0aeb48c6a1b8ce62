/*
 * Final step of SessionState's device-info read chain: it stores and reports the software
 * revision. It then enables indications on the data characteristic, routed to
 * SessionState.bleStreamCallback, and starts the audio pipeline's playback and processing. If
 * either sample list is still empty, TimeUtil.lastTimestamp is reset to the current time. A failed
 * read does nothing, so none of these steps run.
 */
package app.ble;

import app.audio.AudioPipeline;
import device.DeviceData;

public final class SoftwareRevisionCallback extends blecallback.ReadCallback {

    @Override
    public final void onReadSuccess(byte[] bytes) {
        SessionState.bleClient.putCharacteristic("00002a28-0000-1000-8000-00805f9b34fb", bytes);
        SessionState.callback.onValue(
                SessionState.deviceKey,
                "SoftwareRevision",
                DeviceData.decode(bytes));

        SessionState.bleManager.enableIndicate(
                SessionState.bleConnection,
                "0000FFF0-0000-1000-8000-00805F9B34FB",
                "0000FFF1-0000-1000-8000-00805F9B34FB",
                SessionState.bleStreamCallback);

        AudioPipeline recorder = SessionState.audioRecorder;
        recorder.startPlayback();
        recorder.startProcessing();

        if (SessionState.heartRateSamples.size() == 0 || SessionState.tocoSamples.size() == 0) {
            TimeUtil.lastTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public final void onReadFailure(bleexception.BleException bleError) {
    }
}
