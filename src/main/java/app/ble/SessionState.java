/*
 * Static state for one monitoring session, shared by the read chain, VitalsListener and
 * DeviceService. It holds the BLE link, the listener, device identity, start time, battery level
 * and the growing toco, heart-rate and time sample lists. bleStreamCallback pipes indicated bytes
 * into the audio pipeline; on subscription it prepares a wave file named by sessionId and sets
 * startTime once. uploadAudioFile waits for a session's mp3 file and posts it. This class never
 * clears the sample lists or renews sessionId.
 */
package app.ble;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.audio.AudioPipeline;
import device.DeviceData;
import ppma.fhir.Sample;

/**
 * helper class to manage session state
 */

public final class SessionState {

    public static bleclient.BleManager bleManager;
    public static bledata.BleDevice bleConnection;
    public static String deviceKey;
    public static DeviceData bleClient;
    public static final AudioPipeline audioRecorder = new AudioPipeline();
    public static SyncListener callback;
    /**
     * Stays null until the first successful indication subscription. flushObservations does
     * nothing but teardown while it is null, and VitalsListener skips its timing log.
     */
    public static String startTime = null;
    public static boolean recording;
    public static String modelNumber;
    public static String serialNumber;
    /**
     * Created once at class load. It names the wave file and is passed to every RecordJson.toJson
     * call.
     */
    public static UUID sessionId = UUID.randomUUID();
    /**
     * (byte) 0xFF is -1, which VitalsListener treats as unset and replaces with the first packet's
     * statusBits.
     */
    public static byte batteryLevel = (byte) 0xFF;
    /**
     * Parses startTime back into a Date; the XXX pattern reads offsets such as +03:00 or Z.
     */
    public static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
    public static final ArrayList<Sample> tocoSamples = new ArrayList<>();     // TOCO samples
    public static final ArrayList<Sample> heartRateSamples = new ArrayList<>();// HR samples
    public static final ArrayList<Double> timeSamples = new ArrayList<>();
    /**
     * A single raw map is passed to every MeasurementRecord, and VitalsListener overwrites its BPM
     * entry on each packet.
     */
    public static final HashMap currentVitals = new HashMap<String, Sample>();
    public static final VitalsListener vitalsListener = new VitalsListener();

    public static final blecallback.IndicateCallback bleStreamCallback = new blecallback.IndicateCallback() {
        @Override
        public void onCharacteristicChanged(byte[] value) {
            AudioPipeline pipeline = audioRecorder;
            // Bytes that arrive while the pipeline is not running are dropped, as are empty
            // packets and packets arriving while the pipe is null.
            if (pipeline.isRunning) {
                try {
                    if (pipeline.pipeOut != null && value.length > 0) {
                        pipeline.pipeOut.write(value, 0, value.length);
                        // Flushing after each write pushes every packet on without waiting for
                        // more data.
                        pipeline.pipeOut.flush();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        @Override
        public void onIndicateFailure(bleexception.BleException error) {
            Log.i("MONITOR_SDK", error.toString());
        }



        // startTime is set only on the first success, so a later resubscription keeps the original
        // start.
        @Override
        public void onIndicateSuccess() {
            File file = DeviceService.context.getExternalFilesDir(null);
            if (file != null) {
                String path = file.getPath();
                // Skipped when getExternalFilesDir returns null, which happens when external
                // storage is unavailable.
                audioRecorder.prepareWaveFile2(new File(path), sessionId.toString());
            }
            if (startTime == null) {
                startTime = TimeUtil.formatDate(new Date());
            }
        }
    };

    private static final blecallback.WriteCallback eltaStreamCallback = new blecallback.WriteCallback() {
        @Override
        public void onWriteSuccess(byte[] value) {
        }

        @Override
        public void onWriteFailure(bleexception.BleException error) {
        }
    };

    /**
     * Polls every 500 ms, with no limit, until <instanceId>.mp3 exists in the external files
     * directory, then uploads it to the audio endpoint. The calling thread blocks meanwhile. An
     * interrupt restores the flag and returns without uploading, and nothing happens if external
     * storage is unavailable.
     */
    public static void uploadAudioFile(UUID instanceId) {
        File file = DeviceService.context.getExternalFilesDir(null);
        if (file != null) {
            String path = file.getPath();
            file = new File(path, instanceId.toString() + ".mp3");
            while (!file.exists()) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // The initialized check comes only after the file appears, so an uninitialized service
            // still waits before logging its error.
            if (DeviceService.initialized) {
                try {
                    URL url;
                    if (DeviceService.testMode) {
                        url = new URL("https://sandbox.monitor.example/fetal/iiot/api/Observation/audio");
                    } else {
                        url = new URL("https://monitor.example/fetal/iiot/api/Observation/audio");
                    }

                    DeviceService.audioUploader.uploadFile(file, url);
                } catch (Exception exception) {
                    // Upload failures are only logged.
                    Log.i("MONITOR_SDK", exception.getMessage());
                }
            } else {
                class UploadAudioCaller {}
                Method enclosingMethod = UploadAudioCaller.class.getEnclosingMethod();
                AppLog.logError(
                        "DeviceService not initialize, method: "
                                + UploadAudioCaller.class.getName()
                                + "."
                                + enclosingMethod.getName()
                                + " not execute");
            }
        }
    }
}
