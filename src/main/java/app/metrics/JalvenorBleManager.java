/*
 * Scans for nearby Bluetooth LE devices whose advertised names match a fixed list of patterns and
 * opens a GATT link. After service discovery it walks a chain of characteristic reads that ends
 * with notifications enabled and a MeasurementSession built. From then on, buildCommand and
 * sendCommand write 18-byte command packets to the command characteristic and poll a notify
 * characteristic for the reply, while onCharacteristicChanged decodes each notification by its
 * code byte into session calls or listener tasks posted through MainThread. A second mode streams
 * the byte array in payload to the device in 16-byte chunks with one CRC packet per 128-byte
 * block, driven by replies routed to responseHandler and guarded by two timeout runnables. GATT
 * objects and characteristics live in static fields, so INSTANCE shares one connection across the
 * process, and getInstance(context) must run before scanning so the adapter is set.
 */
package app.metrics;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.ble.ByteCodec;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import app.channel2.PluginMessageRouter;
import app.channel2.PluginMessageTask;
import app.events.ResponseEvent;
import app.pigeon.dispatch.PigeonDispatcher;
import app.pigeon.dispatch.PigeonMessageRouter;
import app.pigeon.dispatch.WriteCharacteristicTask;
import app.plugin.PluginRouter;
import xfile.ReplyHandler;
import app.scan.DeviceFoundTask;
import app.tasks.RetryTask;
import util.HashUtils;
import app.util.VersionUtil;
import app.write.SetCommandValueTask;
import calc.ClipboardCodeMapper;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

/**
 * Connection and command state is spread over public fields, many of them static, that are touched
 * from the GATT callback thread, from workHandler's thread when present, from the main looper and
 * from caller threads. The only lock taken is the callback object's monitor around read-response
 * handling, and sleep waits on this object's monitor.
 */
public final class JalvenorBleManager {
    /**
     * Created during class initialisation, so the no-argument Handler fields below bind to the
     * looper of whichever thread first loads the class, and that thread must have a looper.
     */
    public static final JalvenorBleManager INSTANCE = new JalvenorBleManager();
    /**
     * Set only by getInstance while bluetoothManager is still null; checkBluetoothAvailable treats
     * a null adapter like a disabled one, and startScan2 and stopScan2 use it directly.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothManager bluetoothManager;
    /**
     * Treated as "no connection" when null: the read and write helpers return false, and the close
     * calls in disconnect and onConnectionStateChange are skipped.
     */
    public static BluetoothGatt gatt;
    /**
     * Target of every command and update packet; above SDK 26 its value is set and written on
     * workHandler's thread, otherwise directly on the caller's thread.
     */
    public static BluetoothGattCharacteristic commandCharacteristic;
    // Data characteristic: carries BLE notification traffic
    public static BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Read after each command and during the readiness poll; byte 1 of its value carries the flags
     * that onCharacteristicRead turns into responseReceived and command completion.
     */
    public static BluetoothGattCharacteristic notifyCharacteristic;
    public static BluetoothGattCharacteristic sensorCharacteristic;
    public static BluetoothGattCharacteristic modelCharacteristic;
    public static BluetoothGattCharacteristic serialCharacteristic;

    public static BluetoothGattCharacteristic firmwareCharacteristic;
    /**
     * Holds the text read from the 00002a28 characteristic and is passed into the
     * MeasurementSession built at the end of the read chain.
     */
    public static String serialNumber;
    /**
     * First byte of the f9f84152 characteristic as 0..255, also passed to the MeasurementSession
     * constructor.
     */
    public static int deviceState = 0;
    /**
     * The command whose reply is awaited. It is set after waitForNotifyReady succeeds and reset to
     * null by every read that reaches the end of onCharacteristicRead, so it only holds a value
     * between sendCommand's write and its notify read.
     */
    public static TestCommand pendingCommand;
    /**
     * Must be filled before the read chain ends, because the 00002a26 read handler builds the
     * session from it and stores several of its fields in shared preferences.
     */
    public DeviceInfo deviceInfo;
    /**
     * Kept from startScan2; the end of the read chain uses it to open shared preferences, so
     * startScan2 must run before a connection completes.
     */
    public Context context;
    /**
     * connecting and reconnecting gate service discovery on connect and decide how a disconnect is
     * handled; connected becomes true only when the read chain completes, and notifications are
     * ignored until it does.
     */
    public Boolean connecting = false;
    public Boolean reconnecting = false;
    public Boolean connected = false;

    /**
     * Created at the end of the read chain and kept after disconnection; getActiveSession hides it
     * while connected is false.
     */
    public MeasurementSession session;
    /**
     * Its elements are cast to DeviceCallback, and each receives onReady(session) on the main
     * thread once a connection completes.
     */
    public final ArrayList pendingWrites = new ArrayList();
    /**
     * Set from bit 0x80 of byte 1 in each notify-characteristic reply; waitForNotifyReady clears
     * it and polls until a reply sets it again.
     */
    public boolean responseReceived;
    /**
     * Set by sendCommand after its write. The next notify reply consumes it, posts completion
     * handling when bit 0x40 of byte 1 is clear, and resets it.
     */
    public boolean waitingForResponse;
    /**
     * Non-null only above SDK 26. writePayload and writeCharacteristicWithRetry test the same
     * version before using it and both post to this one thread, so a value set is always queued
     * ahead of the write that follows it.
     */
    public Handler workHandler = null;
    /**
     * Non-null only between startScan2 and stopScan2. Scan results are dropped while it is null,
     * and it also filters out devices already reported.
     */
    public ArrayList<BluetoothDevice> foundDevices;
    /**
     * Only used to schedule and cancel connectTimeoutTask, on the looper of the thread that loaded
     * the class.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Posted with a 28 s delay when a failed connection is retried through gatt.connect(), and
     * removed on every connection outcome handled in the callback.
     */
    public final RetryTask connectTimeoutTask = new RetryTask(this, 2);
    public final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public final void onCharacteristicChanged(
                        BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    // Only notifications from the 7d32c0f0 characteristic, which service discovery
                    // stores as dataCharacteristic, are decoded. Everything else is ignored, as is
                    // anything that arrives before connected is set.
                    if (!characteristic
                            .getUuid()
                            .toString()
                            .equals("7d32c0f0-bef5-11e3-b1b6-0800200c9a66")) {
                        return;
                    }
                    if (!connected) {
                        return;
                    }
                    ByteCodec.bytesToHex(characteristic.getValue());
                    // updateState starts null and becomes UpdateOFF when a connection completes,
                    // so this branch only runs after responseHandler's start step has set
                    // UpdateInProgress. During an update, every packet bypasses the measurement
                    // decoder.
                    if (updateState == MeasurementSession.FirmwareUpdateState.UpdateInProgress) {
                        // The bytes travel as a hex string in a Bundle so that responseHandler
                        // decodes and handles them on its own looper rather than on the GATT
                        // callback thread.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("inDATA", ByteCodec.bytesToHex(characteristic.getValue()));
                        message.setData(bundle);
                        responseHandler.sendMessage(message);
                        return;
                    }
                    // Everything below dereferences the session, so notifications are expected
                    // only after the read chain has created it.
                    MeasurementSession measurementSession = session;
                    byte[] bytes = characteristic.getValue();
                    DeviceInfo device = measurementSession.device;
                    boolean check_device = false;
                    // Devices whose protocol string is "100" use a separate parser. It is created
                    // once, with the first session seen, stored in the static
                    // ChecksumUtils.parser, and reused afterwards with whichever session is passed
                    // to handleResponse.
                    if (device != null && device.maxValue != null) {
                        check_device = "100".equals(device.maxValue);
                    }
                    if (check_device) {
                        if (ChecksumUtils.parser == null) {
                            ChecksumUtils.parser = new ResponseParser(measurementSession);
                        }
                        ChecksumUtils.parser.handleResponse(measurementSession, bytes);
                        return;
                    }
                    // Packets that fail ChecksumUtils' check are dropped before the code byte is
                    // read. The code in byte 1 then selects the decoder, and multi-byte values
                    // below are all big-endian, high byte first.
                    if (!ChecksumUtils.isChecksumValid(bytes)) {
                        ByteCodec.bytesToHex(bytes);
                        return;
                    }
                    byte code = bytes[1];
                    // -74 is 0xB6 read as a signed byte. pefValue is bytes 7 and 8 as an unsigned
                    // 16-bit value, so 0x01 then 0x2C gives 300, and the four following bytes are
                    // kept raw. If a Cod_ON_BLE reply completes before this packet arrives, the
                    // notify-read handler fills both fields with 65535 and four -1 bytes.
                    if (code == -74) {
                        measurementSession.pefValue = (bytes[7] & 0xff) * 256 + (bytes[8] & 0xff);
                        measurementSession.payload = new byte[] {bytes[9], bytes[10], bytes[11], bytes[12]};
                    } else if (code == -31) {
                        // Bytes 5..14 hold result fields that are not decoded here
                        byte lastResultByte = bytes[14];
                        // An origin point is pushed to the front of curvePoints before the curve
                        // is published, so each such packet adds one more origin to the same list.
                        measurementSession.curvePoints.add(0, new SamplePoint(0.0F, 0.0F));
                        CurveEvent curveResult =
                                new CurveEvent(measurementSession.device, measurementSession.curvePoints);
                        MainThread.runOnMainThread(new DataListenersAction(measurementSession, curveResult));
                    } else if (code == 5) {
                        // Code 5 marks the device ready. In testState 1, a pending awaitingReady
                        // flag is consumed so message 6 is sent once, and later ready packets send
                        // message 5; in any other state, message 3 is sent.
                        measurementSession.deviceReady = true;
                        if (measurementSession.testState == 1) {
                            if (measurementSession.awaitingReady) {
                                measurementSession.awaitingReady = false;
                                MainThread.runOnMainThread(new PluginMessageTask(measurementSession, 6));
                            } else {
                                MainThread.runOnMainThread(new PluginMessageRouter(measurementSession, 5));
                            }
                        } else {
                            MainThread.runOnMainThread(new PluginMessageTask(measurementSession, 3));
                        }
                    } else if (code == 9 || code == 11 || code == 24) {
                        // Bytes 2 and 3 both equal to 0xFF mark the end of the stream, which stops
                        // the test instead of delivering samples. The non-short-circuit & gives
                        // the same result as && here.
                        if (bytes[2] == -1 & bytes[3] == -1) {
                            measurementSession.stopTest();
                        } else {
                            // Byte 4 is the count of sample bytes that follow from byte 5, and
                            // each pair is a signed 16-bit value, so 0xFF 0x38 gives 65336, which
                            // becomes -200. The k + 1 bound stops at the packet's end even if byte
                            // 4 claims more.
                            int byteCount = bytes[4] & 0xff;
                            for (int k = 5; k < byteCount + 5 && k + 1 < bytes.length; k += 2) {
                                int sample = (bytes[k] & 0xff) * 256 + (bytes[k + 1] & 0xff);
                                if (sample >= 32768) {
                                    sample -= 65536;
                                }
                                // Code 24 samples go to addFlowSample, and codes 9 and 11 go to
                                // dispatchFlow.
                                if (bytes[1] == 24) {
                                    measurementSession.addFlowSample(sample);
                                } else {
                                    measurementSession.dispatchFlow(sample);
                                }
                            }
                        }
                    } else {
                        switch (code) {
                            case 2:
                                {
                                    // The declared byte count is clamped to what the packet holds.
                                    // With byte 4 = 20 in a 20-byte packet, min(20, 15) = 15, so 7
                                    // samples are read and the odd trailing byte is ignored.
                                    int byteCount = Math.max(0, Math.min(bytes[4] & 0xff, bytes.length - 5));
                                    int[] samples = new int[byteCount / 2];
                                    int idx = 0;
                                    for (int k = 5; k < byteCount + 5 && idx < samples.length; k += 2) {
                                        int sample = (bytes[k] & 0xff) * 256 + (bytes[k + 1] & 0xff);
                                        if (sample >= 32768) {
                                            sample -= 65536;
                                        }
                                        // Each sample is shifted down by 5000, so a raw 0x13 0x88
                                        // (5000) becomes 0 and 4000 becomes -1000.
                                        sample -= 5000;
                                        samples[idx] = sample;
                                        idx++;
                                    }
                                    measurementSession.queueVcSamples(samples);
                                    break;
                                }
                            case 3:
                                MainThread.runOnMainThread(new FinishListenersAction(measurementSession));
                                break;
                            case 12:
                                {
                                    // At most six samples are taken; if the packet carries fewer,
                                    // the remaining entries stay 0 and are passed on as zeros.
                                    int[] samples = new int[6];
                                    int byteCount = bytes[4] & 0xff;
                                    int idx = 0;
                                    for (int k = 5;
                                            k < byteCount + 5 && k + 1 < bytes.length && idx < samples.length;
                                            k += 2) {
                                        int sample = (bytes[k] & 0xff) * 256 + (bytes[k + 1] & 0xff);
                                        if (sample >= 32768) {
                                            sample -= 65536;
                                        }
                                        samples[idx] = sample;
                                        idx++;
                                    }
                                    measurementSession.retrieveFlowData(samples);
                                    break;
                                }
                            case 109:
                                {
                                    // Saturation is the unsigned byte 5, pulse rate is bytes 6 and
                                    // 7 as 16 bits, and signal is the unsigned byte 14.
                                    int saturation = bytes[5] & 0xff;
                                    int pulseRate = (bytes[6] & 0xff) * 256 + (bytes[7] & 0xff);
                                    int signal = bytes[14] & 0xff;
                                    // Only one warning is reported, chosen by a fixed priority
                                    // over status byte 8 and then byte 9. For example, byte 8 =
                                    // 0x22 has both bit 32 and bit 2 set and reports BatteryLow,
                                    // because that test comes first. Bit 8 is passed separately as
                                    // the last argument.
                                    MeasurementSession.SensorWarning warning = MeasurementSession.SensorWarning.NoWarning;
                                    byte b = bytes[8];
                                    if ((b & 64) == 64) {
                                        warning = MeasurementSession.SensorWarning.DefectiveSensor;
                                    } else if ((b & 32) == 32) {
                                        warning = MeasurementSession.SensorWarning.BatteryLow;
                                    } else if ((b & 2) == 2) {
                                        warning = MeasurementSession.SensorWarning.NoFinger;
                                    } else if ((b & 4) == 4) {
                                        warning = MeasurementSession.SensorWarning.PulseSearching;
                                    } else if ((b & 1) == 1) {
                                        warning = MeasurementSession.SensorWarning.PulseSearchingTooLong;
                                    } else if ((b & 128) == 128) {
                                        warning = MeasurementSession.SensorWarning.LossOfPulse;
                                    } else if ((b & 16) == 16) {
                                        warning = MeasurementSession.SensorWarning.LowSignalQuality;
                                    } else if ((bytes[9] & 2) == 2) {
                                        warning = MeasurementSession.SensorWarning.LowPerfusion;
                                    } else if ((bytes[9] & 1) == 1) {
                                        warning = MeasurementSession.SensorWarning.ArtifactDetected;
                                    }
                                    measurementSession.dispatchSample(signal, saturation, pulseRate, warning, (b & 8) == 8);
                                    break;
                                }
                            case 110:
                                {
                                    // Five unsigned 16-bit values come from bytes 5 to 14, and a
                                    // sixth from bytes 15 and 16 is passed as a separate argument.
                                    int[] oxygenValues = new int[5];
                                    oxygenValues[0] = (bytes[5] & 0xff) * 256 + (bytes[6] & 0xff);
                                    oxygenValues[1] = (bytes[7] & 0xff) * 256 + (bytes[8] & 0xff);
                                    oxygenValues[2] = (bytes[9] & 0xff) * 256 + (bytes[10] & 0xff);
                                    oxygenValues[3] = (bytes[11] & 0xff) * 256 + (bytes[12] & 0xff);
                                    oxygenValues[4] = (bytes[13] & 0xff) * 256 + (bytes[14] & 0xff);
                                    measurementSession.processSampleData(oxygenValues, (bytes[15] & 0xff) * 256 + (bytes[16] & 0xff));
                                    break;
                                }
                            case -48:
                                {
                                    // Starts a new result: metrics and pressurePeaks are replaced,
                                    // bytes 13–14 become headerValue, and bytes 15–16 give how
                                    // many samples to drop from the front of flowSamples.
                                    int i3 = (bytes[13] & 0xff) * 256 + (bytes[14] & 0xff);
                                    int i4 = (bytes[15] & 0xff) * 256 + (bytes[16] & 0xff);
                                    measurementSession.metrics = new FlowMetrics(measurementSession.device);
                                    measurementSession.pressurePeaks = new ArrayList();
                                    FlowMetrics m = measurementSession.metrics;
                                    m.headerValue = i3;
                                    // Removal stops at the first exception, so asking to drop 3
                                    // samples from a list of 2 empties the list and ends quietly.
                                    for (int i5 = 0; i5 < i4; i5++) {
                                        try {
                                            ArrayList flowSamples = measurementSession.flowSamples;
                                            flowSamples.remove(0);
                                        } catch (Exception e) {
                                            break;
                                        }
                                    }
                                    break;
                                }
                            case -47:
                                // Supported models always take the sensor parser; otherwise an
                                // end-marked packet is parsed as status and any other as a device
                                // id.
                                if (ChecksumUtils.hasSupportedModel(measurementSession)) {
                                    ChecksumUtils.parseSensor(measurementSession, bytes);
                                } else if (bytes[2] == -1 & bytes[3] == -1) {
                                    ChecksumUtils.parseStatus(measurementSession, bytes);
                                } else {
                                    ChecksumUtils.parseDeviceId(measurementSession, bytes);
                                }
                                break;
                            case -46:
                                ChecksumUtils.parseSensor(measurementSession, bytes);
                                break;
                            case -45:
                                {
                                    // Each unsigned 16-bit pair is stored in hundredths, so 0x04
                                    // 0xD2 (1234) is added as 12.34. An end-marked packet runs
                                    // computeMetrics after its own values are added.
                                    int nBytes = bytes[4] & 0xff;
                                    for (int i11 = 5; i11 < nBytes + 5 && i11 + 1 < bytes.length; i11 += 2) {
                                        int raw = (bytes[i11] & 0xff) * 256 + (bytes[i11 + 1] & 0xff);
                                        measurementSession.pressurePeaks.add(Float.valueOf(raw / 100.0F));
                                    }
                                    if (bytes[2] == -1 & bytes[3] == -1) {
                                        measurementSession.computeMetrics();
                                    }
                                    break;
                                }
                            case -40:
                            case -38:
                                // Non-empty packets of these types end in a NullPointerException
                                if (5 < (bytes[4] & 0xff) + 5) {
                                    byte firstByte = bytes[5];
                                    byte secondByte = bytes[6];
                                    throw null;
                                }
                                break;
                            case -39:
                            case -37:
                                // Non-empty or final packets of these types end in a NullPointerException
                                if (5 < (bytes[4] & 0xff) + 5) {
                                    byte firstByte = bytes[5];
                                    byte secondByte = bytes[6];
                                    throw null;
                                }
                                if (bytes[2] == -1 & bytes[3] == -1) {
                                    new ArrayList<>();
                                    throw null;
                                }
                                break;
                            case 25:
                                MainThread.runOnMainThread(new ListenerNotifier(
                                        measurementSession, MeasurementSession.BreathEndReason.PLATEAU_REACHED));
                                break;
                            case 26:
                                MainThread.runOnMainThread(new ListenerNotifier(
                                        measurementSession, MeasurementSession.BreathEndReason.EXPIRATORY_TIME_REACHED));
                                break;
                            case 27:
                                measurementSession.stopTest();
                                break;
                            case 28:
                                {
                                    DeviceInfo sessionDevice = measurementSession.device;
                                    // Two cases treat this packet as test end: protocol "4" with
                                    // firmware at least 3.6, and protocols "5", "1" or "2" with
                                    // firmware at least 2.8, the latter only in testState 1.
                                    // Either way the device is marked ready, the test stopped and
                                    // message 3 sent. The two tests exclude each other because
                                    // they need different protocol strings.
                                    boolean isProtocol4 = sessionDevice.maxValue.equals("4");
                                    String firmwareVersion = measurementSession.firmwareVersion;
                                    if (isProtocol4 && VersionUtil.isAtLeast(firmwareVersion, "3.6")) {
                                        measurementSession.deviceReady = true;
                                        measurementSession.stopTest();
                                        MainThread.runOnMainThread(new PluginMessageRouter(measurementSession, 3));
                                    }
                                    if ((sessionDevice.maxValue.equals("5")
                                                    || sessionDevice.maxValue.equals("1")
                                                    || sessionDevice.maxValue.equals("2"))
                                            && VersionUtil.isAtLeast(firmwareVersion, "2.8")
                                            && measurementSession.testState == 1) {
                                        measurementSession.deviceReady = true;
                                        measurementSession.stopTest();
                                        MainThread.runOnMainThread(new PluginMessageRouter(measurementSession, 3));
                                    }
                                    break;
                                }
                            case 49:
                                {
                                    FlowMetrics metrics = measurementSession.metrics;
                                    // This block is stored in hundredths, so raw 0x01 0xF4 (500)
                                    // becomes 5.0. Each of codes 49 to 54 fills one block, with
                                    // its own divisor per field.
                                    metrics.block1Value1 = ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 100.0F;
                                    metrics.block1Value2 = ((bytes[7] & 0xff) * 256 + (bytes[8] & 0xff)) / 100.0F;
                                    metrics.block1Value3 = ((bytes[9] & 0xff) * 256 + (bytes[10] & 0xff)) / 100.0F;
                                    metrics.block1Value4 = ((bytes[11] & 0xff) * 256 + (bytes[12] & 0xff)) / 100.0F;
                                    metrics.block1Value5 = ((bytes[13] & 0xff) * 256 + (bytes[14] & 0xff)) / 100.0F;
                                    metrics.block1Value6 = ((bytes[15] & 0xff) * 256 + (bytes[16] & 0xff)) / 100.0F;
                                    // Count samples up to the first positive value after a negative one
                                    boolean negativeSeen = false;
                                    int sampleCount = 0;
                                    // The volume curve covers flow samples up to, but not
                                    // including, the first positive sample that follows a negative
                                    // one.
                                    for (FloatPair point : (ArrayList<FloatPair>) measurementSession.flowSamples) {
                                        float flow = point.xValue;
                                        if (flow < 0.0F) {
                                            negativeSeen = true;
                                        }
                                        if (negativeSeen && flow > 0.0F) {
                                            break;
                                        }
                                        sampleCount++;
                                    }
                                    // Counts the non-negative samples in that range; block1Value1
                                    // is split evenly across them to give the per-sample volume
                                    // step.
                                    int positiveCount = 0;
                                    for (int k = 0; k < sampleCount; k++) {
                                        if (((FloatPair) measurementSession.flowSamples.get(k)).xValue >= 0.0F) {
                                            positiveCount++;
                                        }
                                    }
                                    FlowMetrics curveMetrics = measurementSession.metrics;
                                    float step = curveMetrics.block1Value1 / positiveCount;
                                    // Traced with V = block1Value1: flows 1, 2, -1, 3 give
                                    // sampleCount 3 and positiveCount 2, so step is V/2. The curve
                                    // is (0,0), (1,V/2), (2,V), (-1,V/2), because a non-negative
                                    // sample adds a step and a negative one subtracts it.
                                    curveMetrics.volumeCurve.add(new FloatPair(0.0F, 0.0F));
                                    float volume = 0.0F;
                                    for (int k = 0; k < sampleCount; k++) {
                                        if (((FloatPair) measurementSession.flowSamples.get(k)).xValue >= 0.0F) {
                                            volume += step;
                                        } else {
                                            volume -= step;
                                        }
                                        measurementSession.metrics.volumeCurve.add(
                                                new FloatPair(((FloatPair) measurementSession.flowSamples.get(k)).xValue, volume));
                                    }
                                    break;
                                }
                            case 50:
                                {
                                    FlowMetrics metrics = measurementSession.metrics;
                                    // This block mixes divisors of 10 and 100, so raw 0x00 0x64
                                    // (100) is 10.0 in the first field but 1.0 in the second.
                                    metrics.block2Value1 = ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 10.0F;
                                    metrics.block2Value2 = ((bytes[7] & 0xff) * 256 + (bytes[8] & 0xff)) / 100.0F;
                                    metrics.block2Value3 = ((bytes[9] & 0xff) * 256 + (bytes[10] & 0xff)) / 10.0F;
                                    metrics.block2Value4 = ((bytes[11] & 0xff) * 256 + (bytes[12] & 0xff)) / 100.0F;
                                    metrics.block2Value5 = ((bytes[13] & 0xff) * 256 + (bytes[14] & 0xff)) / 100.0F;
                                    metrics.block2Value6 = ((bytes[15] & 0xff) * 256 + (bytes[16] & 0xff)) / 100.0F;
                                    break;
                                }
                            case 51:
                                {
                                    FlowMetrics metrics = measurementSession.metrics;
                                    // Here the first field is in thousandths, so 0x03 0xE8 (1000)
                                    // becomes 1.0; the fourth is in tenths.
                                    metrics.block3Value1 = ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 1000.0F;
                                    metrics.block3Value2 = ((bytes[7] & 0xff) * 256 + (bytes[8] & 0xff)) / 100.0F;
                                    metrics.block3Value3 = ((bytes[9] & 0xff) * 256 + (bytes[10] & 0xff)) / 100.0F;
                                    metrics.block3Value4 = ((bytes[11] & 0xff) * 256 + (bytes[12] & 0xff)) / 10.0F;
                                    metrics.block3Value5 = ((bytes[13] & 0xff) * 256 + (bytes[14] & 0xff)) / 100.0F;
                                    metrics.block3Value6 = ((bytes[15] & 0xff) * 256 + (bytes[16] & 0xff)) / 100.0F;
                                    break;
                                }
                            case 52:
                                {
                                    FlowMetrics metrics = measurementSession.metrics;
                                    // Fields 1, 4 and 6 are in tenths, field 2 is in thousandths,
                                    // and the rest are in hundredths.
                                    metrics.block4Value1 = ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 10.0F;
                                    metrics.block4Value2 = ((bytes[7] & 0xff) * 256 + (bytes[8] & 0xff)) / 1000.0F;
                                    metrics.block4Value3 = ((bytes[9] & 0xff) * 256 + (bytes[10] & 0xff)) / 100.0F;
                                    metrics.block4Value4 = ((bytes[11] & 0xff) * 256 + (bytes[12] & 0xff)) / 10.0F;
                                    metrics.block4Value5 = ((bytes[13] & 0xff) * 256 + (bytes[14] & 0xff)) / 100.0F;
                                    metrics.block4Value6 = ((bytes[15] & 0xff) * 256 + (bytes[16] & 0xff)) / 10.0F;
                                    break;
                                }
                            case 53:
                                {
                                    FlowMetrics metrics = measurementSession.metrics;
                                    // Only field 2 is in tenths; the other five are in hundredths.
                                    metrics.block5Value1 = ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 100.0F;
                                    metrics.block5Value2 = ((bytes[7] & 0xff) * 256 + (bytes[8] & 0xff)) / 10.0F;
                                    metrics.block5Value3 = ((bytes[9] & 0xff) * 256 + (bytes[10] & 0xff)) / 100.0F;
                                    metrics.block5Value4 = ((bytes[11] & 0xff) * 256 + (bytes[12] & 0xff)) / 100.0F;
                                    metrics.block5Value5 = ((bytes[13] & 0xff) * 256 + (bytes[14] & 0xff)) / 100.0F;
                                    metrics.block5Value6 = ((bytes[15] & 0xff) * 256 + (bytes[16] & 0xff)) / 100.0F;
                                    break;
                                }
                            case 54:
                                // Code 54 carries a single value, in thousandths.
                                measurementSession.metrics.block6Value1 =
                                        ((bytes[5] & 0xff) * 256 + (bytes[6] & 0xff)) / 1000.0F;
                                break;
                            default:
                                break;
                        }
                    }
                    ClipboardCodeMapper.fromByteCode(bytes[1]);
                }

                @Override
                public final void onCharacteristicRead(
                        BluetoothGatt gatt,
                        BluetoothGattCharacteristic characteristic,
                        int status) {
                    // Replies without a value are ignored. The UUID switch below both routes
                    // command replies and advances the startup chain.
                    if (characteristic == null || characteristic.getValue() == null) {
                        return;
                    }
                    characteristic.getUuid().toString();
                    ByteCodec.bytesToHex(characteristic.getValue());
                    String s = characteristic.getUuid().toString();
                    // Startup chain: discovery reads f9f84152, whose handler reads 00002a28, which
                    // reads 00002a24, which reads 00002a26, whose handler enables notifications
                    // and completes the connection. Each read starts from the previous reply,
                    // because Android's GATT client runs one operation at a time and a read issued
                    // during another returns false.
                    switch (s) {
                        case "00002a28-0000-1000-8000-00805f9b34fb":
                            // The text is taken from offset 0 before the next read is started.
                            serialNumber = characteristic.getStringValue(0);
                            readCharacteristicWithRetry(modelCharacteristic);
                            return;
                        case "f9f84152-b667-11e3-a5e2-0800200c9a66":
                            deviceState = characteristic.getValue()[0] & 0xFF;
                            readCharacteristicWithRetry(serialCharacteristic);
                            return;
                        case "00002a19-0000-1000-8000-00805f9b34fb":
                            {
                                // Battery level is read but not used
                                byte batteryLevel = characteristic.getValue()[0];
                                return;
                            }
                        case "00002a24-0000-1000-8000-00805f9b34fb":
                            characteristic.getStringValue(0);
                            readCharacteristicWithRetry(firmwareCharacteristic);
                            // Continues with the response handling below
                            break;
                        case "00002a26-0000-1000-8000-00805f9b34fb":
                            {
                                characteristic.getStringValue(0);
                                boolean success = false;
                                // Every descriptor of the data characteristic gets the
                                // notification-enable value. success reflects only the last
                                // descriptor write attempted, and stays false when gatt is null or
                                // there are no descriptors.
                                for (BluetoothGattDescriptor descriptor :
                                        dataCharacteristic.getDescriptors()) {
                                    descriptor.setValue(
                                            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    BluetoothGatt gattx = JalvenorBleManager.gatt;
                                    if (gattx != null) {
                                        success = gattx.writeDescriptor(descriptor);
                                    }
                                }
                                // The session is built from deviceInfo, deviceState and
                                // serialNumber whether or not a descriptor write started; on
                                // failure it is left in place while disconnect runs.
                                session = new MeasurementSession(deviceInfo, deviceState, serialNumber);
                                if (success) {
                                    // Preference keys are filled from differently named deviceInfo
                                    // fields, for example "address" from serial and "serialNumber"
                                    // from model, so keys and fields have to be changed together.
                                    context
                                            .getSharedPreferences("com.spirometry.smartonesdk", 0)
                                            .edit()
                                            .putString("address", deviceInfo.serial)
                                            .putString("name", deviceInfo.productName)
                                            .putString("protocol", deviceInfo.maxValue)
                                            .putString("serialNumber", deviceInfo.model)
                                            .putString("advertisementDataName", deviceInfo.rawCode)
                                            .apply();
                                    // This is the only place connected becomes true. Clearing both
                                    // connect flags and cancelling connectTimeoutTask ends the
                                    // attempt, and UpdateOFF lets onCharacteristicChanged decode
                                    // measurement packets.
                                    connected = true;
                                    connecting = false;
                                    reconnecting = connecting;
                                    stopScan2();
                                    mainHandler.removeCallbacks(connectTimeoutTask);
                                    updateState = MeasurementSession.FirmwareUpdateState.UpdateOFF;
                                    // Callbacks run on the main thread in list order and receive
                                    // the session just created.
                                    MainThread.runOnMainThread(() -> {
                                                    for (Object callback : pendingWrites) ((DeviceCallback) callback).onReady(session); });
                                    return;
                                }
                                // No descriptor write started, so the link is torn down instead of
                                // being reported ready.
                                JalvenorBleManager.this.disconnect();
                                return;
                            }
                        case "2d417c80-b667-11e3-a5e2-0800200c9a66":
                            break;
                        default:
                            return;
                    }
                    // The lock is the anonymous callback object, not the manager, so it only
                    // orders read replies against one another.
                    synchronized (this) {
                        MeasurementSession sessionx = session;
                        if (sessionx != null) {
                            byte[] data = characteristic.getValue();
                            boolean flag = false;
                            DeviceInfo deviceInfo3 = sessionx.device;
                            // Protocol "100" replies are wrapped as ErrorEvent and all others as
                            // ResponseEvent; either is posted to ReplyHandler with code 3 and the
                            // current session.
                            if (deviceInfo3 != null && deviceInfo3.maxValue != null) {
                                flag = "100".equals(deviceInfo3.maxValue);
                            }
                            ResponseEvent responseEvent;
                            if (flag) {
                                responseEvent = new ErrorEvent();
                                byte command = data[1];
                                byte version = data[0];
                            } else {
                                responseEvent = new ResponseEvent();
                                byte command = data[1];
                                byte version = data[0];
                            }
                            MainThread.runOnMainThread(
                                    new ReplyHandler(3, session, responseEvent));
                        }
                        // responseReceived follows bit 0x80 of byte 1 of every reply handled here,
                        // including 00002a24 replies, and is the flag waitForNotifyReady polls.
                        responseReceived = (characteristic.getValue()[1] & 128) != 0;
                    }
                    if (waitingForResponse) {
                        // A reply with bit 0x40 clear completes the awaited command. With the bit
                        // set, only waitingForResponse is cleared and no completion is posted.
                        if ((characteristic.getValue()[1] & 64) == 0) {
                            MeasurementSession session3 = session;
                            // The switch uses TestCommand ordinals: 6 is Cod_TEST_FVC_PLUS and 7
                            // is Cod_ON_BLE, so reordering that enum changes which commands get
                            // this handling.
                            switch (pendingCommand.ordinal()) {
                                // Completing Cod_TEST_FVC_PLUS drops the progress notifier and
                                // cancels the FVC task before message 5 is posted.
                                case 6:
                                    session3.progressNotifier = null;
                                    session3.cancelFvcTask();
                                    break;
                                // If no -74 notification supplied both values, 65535 and four -1
                                // bytes are stored, so both fields are non-null when message 5 is
                                // posted.
                                case 7:
                                    if (session3.pefValue == null
                                            || session3.payload == null) {
                                        session3.pefValue = 65535;
                                        session3.payload =
                                                new byte[] {-1, -1, -1, -1};
                                    }
                                    break;
                                default:
                                    break;
                            }
                            MainThread.runOnMainThread(new PluginRouter(session3, 5));
                        }
                        waitingForResponse = false;
                    }
                    // Cleared after every reply that reaches this point, readiness polls included.
                    // This is why sendCommand and buildCommand assign pendingCommand only after
                    // waitForNotifyReady returns.
                    pendingCommand = null;
                }

                @Override
                public final void onConnectionStateChange(
                        BluetoothGatt gatt, int status, int newState) {
                    final JalvenorBleManager manager = JalvenorBleManager.this;
                    // A link that comes up while neither connect flag is set gets no service
                    // discovery.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (manager.connecting || manager.reconnecting) {
                            gatt.discoverServices();
                        }
                    } else if (manager.connected) {
                        manager.connected = false;
                        BluetoothGatt activeGatt = JalvenorBleManager.gatt;
                        if (activeGatt != null) {
                            activeGatt.close();
                            JalvenorBleManager.gatt = null;
                            manager.sleep(1200);
                        }
                        MeasurementSession session = manager.session;
                        if (session != null) {
                            session.cancelFvcTask();
                        }
                        MainThread.runOnMainThread(new PigeonDispatcher(manager, 1));
                        manager.mainHandler.removeCallbacks(manager.connectTimeoutTask);
                    } else if (manager.connecting) {
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            manager.mainHandler.removeCallbacks(manager.connectTimeoutTask);
                            BluetoothGatt activeGatt = JalvenorBleManager.gatt;
                            if (activeGatt == null) {
                                manager.disconnect();
                            } else if (activeGatt.connect()) {
                                // Timeout for the reconnection attempt
                                manager.reconnecting = true;
                                manager.connecting = false;
                                manager.mainHandler.postDelayed(
                                        manager.connectTimeoutTask, 28000L);
                            } else {
                                manager.disconnect();
                            }
                            return;
                        }
                        // A disconnect with a success status during connecting ends the attempt.
                        manager.disconnect();
                        manager.mainHandler.removeCallbacks(manager.connectTimeoutTask);
                    } else {
                        // Any other disconnect tears down only if a retry was in progress; the
                        // timeout is cancelled in every case.
                        if (manager.reconnecting) {
                            manager.disconnect();
                        }
                        manager.mainHandler.removeCallbacks(manager.connectTimeoutTask);
                    }
                }

                @Override
                public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    JalvenorBleManager manager2 = JalvenorBleManager.this;
                    // Only the 7f04f3f0, 0000180a and 0000180f services are inspected and others
                    // are skipped; a failed discovery disconnects.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        for (BluetoothGattService gattService : gatt.getServices()) {
                            String uuid = gattService.getUuid().toString();
                            if (uuid.equals("7f04f3f0-b665-11e3-a5e2-0800200c9a66")) {
                                // The 100 ms pauses before and after block the callback thread.
                                // Reading the sensor characteristic here is what starts the read
                                // chain in onCharacteristicRead.
                                manager2.sleep(100);
                                for (BluetoothGattCharacteristic aServiceCharacteristic :
                                        gattService.getCharacteristics()) {
                                    String uuid2 =
                                            aServiceCharacteristic.getUuid().toString();
                                    // Matches are by exact lower-case UUID string, as
                                    // UUID.toString produces, and a characteristic not found keeps
                                    // its previous static value.
                                    if (uuid2.equals("92b403f0-b665-11e3-a5e2-0800200c9a66")) {
                                        commandCharacteristic = aServiceCharacteristic;
                                    }
                                    if (uuid2.equals("7d32c0f0-bef5-11e3-b1b6-0800200c9a66")) {
                                        dataCharacteristic = aServiceCharacteristic;
                                    }
                                    if (uuid2.equals("f9f84152-b667-11e3-a5e2-0800200c9a66")) {
                                        sensorCharacteristic = aServiceCharacteristic;
                                    }
                                    if (uuid2.equals("2d417c80-b667-11e3-a5e2-0800200c9a66")) {
                                        notifyCharacteristic = aServiceCharacteristic;
                                    }
                                }

                                BluetoothGatt activeGatt = JalvenorBleManager.gatt;
                                if (activeGatt != null) {
                                    // setCharacteristicNotification only enables delivery on the
                                    // Android side; the descriptor write that asks the device to
                                    // notify happens at the end of the read chain.
                                    activeGatt.setCharacteristicNotification(
                                            dataCharacteristic, true);
                                    // If gatt is null here, neither notification delivery nor the
                                    // read chain starts, so the connection never completes.
                                    manager2.readCharacteristicWithRetry(sensorCharacteristic);
                                }
                                manager2.sleep(100);
                            }

                            // The read chain uses these later: serialCharacteristic is read after
                            // the sensor reply, modelCharacteristic after that, then
                            // firmwareCharacteristic.
                            if (uuid.equals("0000180a-0000-1000-8000-00805f9b34fb")) {
                                for (BluetoothGattCharacteristic aServiceCharacteristic :
                                        gattService.getCharacteristics()) {
                                    String uuid2 =
                                            aServiceCharacteristic.getUuid().toString();
                                    switch (uuid2) {
                                        case "00002a28-0000-1000-8000-00805f9b34fb":
                                            serialCharacteristic = aServiceCharacteristic;
                                            break;
                                        case "00002a24-0000-1000-8000-00805f9b34fb":
                                            modelCharacteristic = aServiceCharacteristic;
                                            break;
                                        case "00002a26-0000-1000-8000-00805f9b34fb":
                                            firmwareCharacteristic = aServiceCharacteristic;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            // The battery service is walked but nothing is stored, so no battery
                            // read is ever started from discovery.
                            if (uuid.equals("0000180f-0000-1000-8000-00805f9b34fb")) {
                                for (BluetoothGattCharacteristic batteryCharacteristic :
                                        gattService.getCharacteristics()) {
                                    String s = batteryCharacteristic.getUuid().toString();
                                    if (s.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                                        // The battery level characteristic is not kept
                                    }
                                }
                            }
                        }
                    } else {
                        manager2.disconnect();
                    }
                }
            };
    /**
     * Both counters limit resends during an update. A retry is allowed while the previous count is
     * below 5, so the sixth failure in a row sets UpdateError.
     */
    public Integer retryCount;
    public Integer chunkRetryCount;

    /**
     * The image to send; when the update starts it is replaced by a copy padded to a multiple of
     * 128 bytes.
     */
    public byte[] payload;
    /**
     * Offset of the current 16-byte chunk: -16 before the first packet, and null after a start
     * step that found no connection or image.
     */
    public Integer payloadOffset;
    /**
     * Null until set. It becomes UpdateOFF when a connection completes, UpdateInProgress at the
     * start step, UpdateError on timeouts or exhausted retries, and UpdateComplete once nextPacket
     * passes the end.
     */
    public MeasurementSession.FirmwareUpdateState updateState;
    public final Handler updateTimeoutHandler = new Handler();
    /**
     * Armed for 10 s when an update starts and cancelled by step 0, which sends the next packet.
     * If it fires, the update is marked failed and listeners receive 0 progress.
     */
    public final Runnable updateStartTimeoutTask =
            new Runnable() {
                @Override
                public final void run() {
                    MeasurementSession.FirmwareUpdateState state =
                            MeasurementSession.FirmwareUpdateState.UpdateError;
                    updateState = state;
                    MainThread.runOnMainThread(new ListenerBroadcast(
                            session, 0.0F, state, "Update start timed out"));
                }
            };
    /**
     * Restarted for 7 s after each recognised reply while an update is in progress, and cancelled
     * by any recognised reply.
     */
    public final Handler commTimeoutHandler = new Handler();
    public final Runnable commTimeoutTask =
            new Runnable() {
                @Override
                public final void run() {
                    MeasurementSession.FirmwareUpdateState state =
                            MeasurementSession.FirmwareUpdateState.UpdateError;
                    updateState = state;
                    // The abort packet is code 11, sixteen 0xFF bytes and an XOR checksum in the
                    // last byte. Afterwards listeners receive the error state and the progress
                    // reached so far.
                    byte[] error = new byte[18];
                    error[0] = 11;
                    for (int i = 1; i < 18; i++) {
                        error[i] = -1;
                    }
                    addXorChecksum(error);
                    writePayload(error);
                    writeCharacteristicWithRetry(commandCharacteristic);
                    updateState = state;
                    MainThread.runOnMainThread(new ListenerBroadcast(
                            session,
                            computeProgress(JalvenorBleManager.this),
                            updateState,
                            "Communication timed out"));
                }
            };
    /**
     * Runs on the looper captured at construction; onCharacteristicChanged sends it every
     * notification while an update is in progress.
     */
    @SuppressLint("HandlerLeak")
    public final Handler responseHandler =
            new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    // res stays 7 unless the reply passes the XOR check and matches one of the
                    // known patterns below.
                    byte[] tmp = ByteCodec.hexToBytes(msg.getData().getString("inDATA"));
                    int res = 7;
                    byte packetTest = 0;
                    // Each reply ends with the XOR of all earlier bytes. The reply 06 FF F9 passes
                    // because 06 XOR FF = F9, and with byte 0 = 6 and byte 1 = 0xFF it yields res
                    // 1.
                    for (int i = 0; i < tmp.length - 1; i++) {
                        packetTest = (byte) (tmp[i] ^ packetTest);
                    }
                    if (packetTest == tmp[tmp.length - 1]) {
                        switch (tmp[0]) {
                            case 6:
                            case 21:
                                // For reply types 6 and 21, a byte 1 of 0xFF, 0 or 6 selects res
                                // 1, 5 or 3; type 24 needs byte 1 equal to 24 for res 8.
                                res = tmp[1] == -1 ? 1 : tmp[1] == 0 ? 5 : tmp[1] == 6 ? 3 : 7;
                                break;
                            case 24:
                                res = tmp[1] == 24 ? 8 : 7;
                                break;
                        }
                    }
                    if (res != 7) {
                        commTimeoutHandler.removeCallbacks(commTimeoutTask);
                    }
                    // HashUtils.ordinal turns res into the step the cases below switch on, so
                    // these cases are not keyed on res directly.
                    int step = HashUtils.ordinal(res);
                    byte[] packet = null;
                    switch (step) {
                        // Steps 0 and 2 advance to the next packet and reset their own retry
                        // counter; step 0 also cancels the start timeout.
                        case 0:
                            retryCount = 0;
                            packet = nextPacket();
                            updateTimeoutHandler.removeCallbacks(updateStartTimeoutTask);
                            break;
                        // Steps 1 and 5 share retryCount and step 3 uses chunkRetryCount. Step 1
                        // resends the data chunk at the current offset, while steps 3 and 5 rewind
                        // the offset to the start of its 128-byte block (304 becomes 256) and
                        // resend that block's CRC packet.
                        case 1:
                            {
                                Integer previous = retryCount;
                                retryCount = previous + 1;
                                if (previous < 5) {
                                    packet = buildNextDataPacket();
                                } else {
                                    updateState = MeasurementSession.FirmwareUpdateState.UpdateError;
                                }
                                break;
                            }
                        case 2:
                            chunkRetryCount = 0;
                            packet = nextPacket();
                            break;
                        case 3:
                            {
                                Integer previous = chunkRetryCount;
                                chunkRetryCount = previous + 1;
                                if (previous < 5) {
                                    payloadOffset = payloadOffset / 128 * 128;
                                    packet = buildCrcPacket();
                                } else {
                                    updateState = MeasurementSession.FirmwareUpdateState.UpdateError;
                                }
                                break;
                            }
                        // Step 4 sends the data chunk at the current offset with a fresh retry
                        // count.
                        case 4:
                            retryCount = 0;
                            packet = buildNextDataPacket();
                            break;
                        case 5:
                            {
                                Integer previous = retryCount;
                                retryCount = previous + 1;
                                if (previous < 5) {
                                    payloadOffset = payloadOffset / 128 * 128;
                                    packet = buildCrcPacket();
                                } else {
                                    updateState = MeasurementSession.FirmwareUpdateState.UpdateError;
                                }
                                break;
                            }
                        // The start step clears all counters and then does nothing more unless the
                        // link is connected and an image is present.
                        case 7:
                            retryCount = null;
                            chunkRetryCount = null;
                            payloadOffset = null;
                            byte[] payload = JalvenorBleManager.this.payload;
                            if (!connected || payload == null) {
                                break;
                            }
                            updateTimeoutHandler.removeCallbacks(updateStartTimeoutTask);
                            commTimeoutHandler.removeCallbacks(commTimeoutTask);
                            sleep(150);
                            // Pads with 0xFF bytes to a whole number of blocks: 1000 bytes leave a
                            // remainder of 104, so 24 bytes are added to reach 1024.
                            int i = payload.length % 128;
                            if (i != 0) {
                                // Pad the image to a whole number of 128-byte blocks
                                int j = 128 - i;
                                ByteArrayOutputStream bos =
                                        new ByteArrayOutputStream();
                                try {
                                    bos.write(payload);
                                } catch (Exception e) {
                                    // ignored
                                }
                                byte[] paddedZiro = new byte[j];
                                for (int m = 0; m < j; m++) {
                                    paddedZiro[m] = -1;
                                }
                                try {
                                    bos.write(paddedZiro);
                                } catch (Exception e) {
                                    // ignored
                                }
                                payload = bos.toByteArray();
                            }
                            JalvenorBleManager.this.payload = payload;
                            // Starting at -16 makes the first nextPacket call land on offset 0.
                            payloadOffset = -16;
                            retryCount = 0;
                            chunkRetryCount = 0;
                            updateState = MeasurementSession.FirmwareUpdateState.UpdateInProgress;
                            // Once the fixed start packet is written, UpdateInProgress already
                            // routes the device's replies here, and the 10 s timer fails the
                            // update unless step 0 follows.
                            writePayload(ByteCodec.hexToBytes("00801234560000000000000000000000001C"));
                            writeCharacteristicWithRetry(commandCharacteristic);
                            updateTimeoutHandler.postDelayed(updateStartTimeoutTask, 10000L);
                            break;
                        default:
                            break;
                    }
                    // The timer was removed above for any recognised reply, so this restarts a
                    // single 7 s timeout; unrecognised replies leave the running timer untouched.
                    if (step != 7
                            && res != 7
                            && updateState
                                    == MeasurementSession.FirmwareUpdateState.UpdateInProgress) {
                        commTimeoutHandler.postDelayed(commTimeoutTask, 7000L);
                    }
                    if (packet != null) {
                        writePayload(packet);
                        int j = 0;
                        // Up to 501 write attempts with a 1 ms pause after each failure. Above SDK
                        // 26 the first attempt succeeds as soon as the write is queued.
                        do {
                            j++;
                            if (writeCharacteristicWithRetry(commandCharacteristic)) {
                                break;
                            }
                            sleep(1);
                        } while (j <= 500);
                    }
                    // Progress is taken before the completion branch, so it reflects the final
                    // offset.
                    float progress = computeProgress(JalvenorBleManager.this);
                    // After the last packet, a fixed closing command is sent and the link is
                    // dropped. onConnectionStateChange then closes the GATT object, because
                    // connected is still true.
                    if (updateState == MeasurementSession.FirmwareUpdateState.UpdateComplete) {
                        sleep(150);
                        byte[] reconnect =
                                ByteCodec.hexToBytes("00B21234560000000000000000000000004E");
                        writePayload(reconnect);
                        writeCharacteristicWithRetry(commandCharacteristic);
                        sleep(350);
                        connecting = false;
                        reconnecting = false;
                        stopScan2();
                        try {
                            gatt.disconnect();
                        } catch (Exception err) {
                            // ignored
                        }
                    }
                    // Every handled reply, recognised or not, sends progress, state and an empty
                    // message to the listeners.
                    MainThread.runOnMainThread(new ListenerBroadcast(session, progress, updateState, ""));
                }
            };

    /**
     * Matching devices are reported once each through DeviceFoundTask on the main thread.
     */
    public final ScanCallback scanCallback =
            new ScanCallback() {
                @Override
                public final void onScanResult(int param, ScanResult scanResult) {
                    BluetoothDevice newDevice = scanResult.getDevice();
                    int validName = 0;
                    // Devices without a name are skipped before any pattern check.
                    if (newDevice.getName() == null || newDevice.getName().isEmpty()) {
                        return;
                    }

                    // String.matches requires the whole name to match; "[*]" is a literal asterisk
                    // and ".*" allows any suffix, so "SO*004-A" matches but "XSM-001" does not.
                    for (Iterator iter =
                                    Arrays.asList(
                                                    "SM-001.*", "SM-002.*",
                                                    "SM-005.*", "SM[*]005.*",
                                                    "SM-009.*", "SO-004.*",
                                                    "SO[*]004.*", "SO-008.*",
                                                    "SC-004.*", "SX-006.*",
                                                    "SX[*]006.*", "SX-010.*",
                                                    "SE[*]007.*", "SE-007.*",
                                                    "SE-011.*", "MC-100.*")
                                            .iterator();
                            iter.hasNext(); ) {
                        String item = (String) iter.next();
                        if (newDevice.getName().matches(item)) {
                            validName = 1;
                            break;
                        }
                    }
                    if (validName == 0) {
                        String name = newDevice.getName();
                        return;
                    }
                    // BluetoothDevice equality compares addresses, so a device seen again is not
                    // re-added; results arriving after stopScan2 find foundDevices null and are
                    // dropped.
                    if (foundDevices != null) {
                        if (!foundDevices.contains(newDevice)) {
                            foundDevices.add(newDevice);
                            MainThread.runOnMainThread(
                                    new DeviceFoundTask(
                                            JalvenorBleManager.this, newDevice));
                        }
                    }
                }
            };

    public JalvenorBleManager() {
        // The worker thread exists only above SDK 26. Below that, writes happen inline, and every
        // use of workHandler is guarded by the same version test.
        if (Build.VERSION.SDK_INT > 26) {
            HandlerThread handlerThread = new HandlerThread("spirobanksmart", 0);
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Returns the percentage of payload sent, rounded to one decimal: offset 304 of 1024 gives
     * round(304 × 1000 / 1024) = 297, so 29.7. A negative offset counts as 0, and an offset at or
     * past the end gives 100.
     */
    public static float computeProgress(JalvenorBleManager bleManager) {
        float totalBytes = (float) bleManager.payload.length;
        float bytesSent =
                bleManager.payloadOffset >= 0 ? (float) bleManager.payloadOffset.intValue() : 0.0F;
        float progress;
        if (bytesSent >= totalBytes) {
            progress = 100.0F;
        } else {
            progress = (float) Math.round(bytesSent * 100.0F * 10.0F / totalBytes) / 10.0F;
        }
        return progress;
    }

    /**
     * Additive checksum over all bytes but the last, kept modulo 256 by the byte cast, so 0x01,
     * 0x02, 0xFF gives 0x02 in the last slot; used for command packets.
     */
    public static void addSumChecksum(byte[] packet) {
        byte checksum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            checksum = (byte) (checksum + packet[i]);
        }
        packet[packet.length - 1] = checksum;
    }

    /**
     * Writes the XOR of all bytes but the last into the last slot, so 0x0A, 0x04 gives 0x0E.
     * Update and abort packets use it, and update replies are checked the same way.
     */
    public static void addXorChecksum(byte[] packet) {
        byte checksum = 0;
        int i = 0;
        while (i < packet.length - 1) {
            checksum = (byte) (checksum ^ packet[i]);
            i++;
        }
        packet[packet.length - 1] = checksum;
    }

    /**
     * Looks up the system BluetoothManager and adapter once, on the first call with a non-null
     * context; later calls, and calls with null, just return the singleton.
     */
    public static JalvenorBleManager getInstance(Context context) {
        if (bluetoothManager == null && context != null) {
            bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        return INSTANCE;
    }

    /**
     * Below SDK 31 this always returns true. From 31, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN
     * must be granted (0 is PERMISSION_GRANTED), and a refusal posts PluginRouter with code 6.
     */
    public final boolean checkBluetoothPermissions(Context context) {
        boolean checkLocation = true;
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0
                    || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != 0) {
                checkLocation = false;
            }
            if (!checkLocation) {
                MainThread.runOnMainThread(new PluginRouter(this, 6));
            }
        }
        return checkLocation;
    }

    /**
     * Clears both connect flags and stops scanning before dropping the link. A null gatt makes
     * gatt.disconnect() throw into the catch, so this can run with no connection. Closing is
     * followed by a 1200 ms pause on the calling thread, and PigeonDispatcher with code 5 is
     * posted either way.
     */
    public final void disconnect() {
        this.reconnecting = false;
        this.connecting = false;
        stopScan2();
        try {
            gatt.disconnect();
        } catch (Exception e) {
            // ignored
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
            sleep(1200);
        }

        MainThread.runOnMainThread(
                new PigeonDispatcher(this, 5));
    }

    /**
     * Polls until the device reports ready, records the command, writes the packet, marks a reply
     * as awaited, and after 150 ms starts the notify read whose handler completes the command.
     * Returns false when the poll fails, otherwise whether that read started.
     */
    public final boolean sendCommand(TestCommand cmd, byte[] packet) {
        Objects.toString(cmd);
        ByteCodec.bytesToHex(packet);
        if (!waitForNotifyReady()) {
            return false;
        }
        pendingCommand = cmd;
        writePayload(packet);
        writeCharacteristicWithRetry(commandCharacteristic);
        this.waitingForResponse = true;
        sleep(150);
        return readCharacteristicWithRetry(notifyCharacteristic);
    }

    /**
     * Builds the data packet for the 16 bytes at payloadOffset: byte 0 is the chunk's position in
     * its 128-byte block plus one (1 to 8), bytes 1–16 are image bytes, and byte 17 is the XOR.
     * Offset 176 is chunk 3 of block 1, so byte 0 is 4 and bytes 176–191 are copied.
     */
    public final byte[] buildNextDataPacket() {
        int i = payloadOffset / 128;
        int length = payload.length;
        // At or past the end of the image it returns the end packet instead: 10, 4, fifteen 0xFF
        // bytes and the XOR.
        if (payloadOffset >= length) {
            byte[] endPacket = new byte[18];
            endPacket[0] = 10;
            endPacket[1] = 4;
            for (int i5 = 2; i5 < 18; i5++) {
                endPacket[i5] = -1;
            }
            addXorChecksum(endPacket);
            return endPacket;
        }
        int chunkIndex = (payloadOffset - i * 128) / 16;
        byte[] packet = new byte[18];
        packet[0] = (byte) (chunkIndex + 1);
        int start = payloadOffset;
        for (int offset = 1; offset <= 16; offset++) {
            packet[offset] = payload[start++];
        }
        addXorChecksum(packet);
        return packet;
    }

    /**
     * Builds the CRC packet for the block containing payloadOffset: code 9, the CRC high and low
     * bytes, 1, a block index, that index subtracted from 255, 0xFF filler and the XOR.
     */
    public final byte[] buildCrcPacket() {
        int i = payloadOffset / 128;
        byte[] packet = new byte[18];
        int j = (i * 128);
        byte[] crcData = new byte[128];
        int crc = 0;
        // A block past the last full one gets 0xFFFF instead of a computed CRC; padding at update
        // start makes every earlier block full.
        if (i >= (payload.length / 128)) {
            crc = 65535;
        } else {
            for (int pos = 0; pos < 128; ) {
                crcData[pos] = payload[j];
                pos++;
                j++;
            }
            // Byte-wise CRC-16 with the 0x1021 polynomial, in the common CCITT form, starting from
            // 0 over the block's 128 bytes.
            for (int pos = 0; pos < 128; pos++) {
                crc = ((crc << 8 | crc >> 8) & 65535) ^ (crcData[pos] & 0xff);
                crc ^= (crc & 0xff) >> 4;
                crc = crc ^ ((crc << 12) & 65535);
                crc = crc ^ (((crc & 0xff) << 5) & 65535);
            }
        }
        // Block indices run 1 to 255 for blocks 0 to 254 and then wrap, so block 255 gets 0 and
        // block 256 gets 1.
        byte index = (byte) (i < 255 ? i % 255 + 1 : i % 255);
        packet[0] = 9;
        // Byte 1 takes the high byte of the CRC and byte 2 the low byte.
        packet[1] = (byte) ((crc >> 8) & 65535);
        packet[2] = (byte) (crc & 0xFF);
        packet[3] = 1;
        packet[4] = index;
        packet[5] = (byte) (255 - index);
        for (int i2 = 6; i2 < 17; i2++) {
            packet[i2] = -1;
        }
        addXorChecksum(packet);
        return packet;
    }

    /**
     * Advances payloadOffset by 16 and picks the next packet. On a block boundary before the end
     * it sends that block's CRC packet; otherwise it sends the data chunk, or the end packet when
     * the offset lands exactly on the end. From -16 the first call moves to 0, a boundary, so
     * block 0's CRC packet goes first.
     */
    public final byte[] nextPacket() {
        int i = payload.length;
        if (payloadOffset < i) {
            int payloadOffset = (this.payloadOffset += 16);
            if (payloadOffset % 128 == 0 && this.payloadOffset != i) {
                return buildCrcPacket();
            }
            return buildNextDataPacket();
        }
        // Reached only when the offset is already at or past the end: the update is marked
        // complete, and null tells responseHandler there is nothing to write. With 1024 bytes, the
        // step from 1008 to 1024 returns the end packet, and the next call lands here.
        updateState = MeasurementSession.FirmwareUpdateState.UpdateComplete;
        return null;
    }

    /**
     * Returns false when the device lacks BLE, posting PigeonMessageRouter code 5, and when the
     * adapter is missing or off, posting code 4.
     */
    public final boolean checkBluetoothAvailable(Context context) {
        boolean adapterReady = true;
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            MainThread.runOnMainThread(new PigeonMessageRouter(this, 5));
            return false;
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            adapterReady = false;
        }
        if (!adapterReady) {
            MainThread.runOnMainThread(new PigeonMessageRouter(this, 4));
        }
        return adapterReady;
    }

    /**
     * Waits 150 ms, then polls the notify characteristic up to 21 times, 50 ms apart (roughly 1.2
     * s plus read retries), until a reply sets responseReceived. Returns false at once when there
     * is no gatt.
     */
    public final boolean waitForNotifyReady() {
        sleep(150);
        responseReceived = false;
        int attempts = 0;
        if (gatt == null) {
            return false;
        }
        while (!responseReceived) {
            readCharacteristicWithRetry(notifyCharacteristic);
            attempts++;
            sleep(50);
            if (attempts > 20) {
                break;
            }
        }
        return responseReceived;
    }

    /**
     * Tries to start a read up to five times, 100 ms apart, because the Android GATT client
     * refuses a new operation while one is in progress. The value arrives later in
     * onCharacteristicRead, so true only means the read started.
     */
    public final boolean readCharacteristicWithRetry(BluetoothGattCharacteristic characteristic) {
        boolean readStarted = false;
        int retries = 0;
        while (!readStarted && retries < 5) {
            BluetoothGatt activeGatt = gatt;
            if (activeGatt == null) {
                return false;
            }
            readStarted = activeGatt.readCharacteristic(characteristic);
            if (!readStarted) {
                sleep(100);
                retries++;
            }
        }
        return readStarted;
    }

    /**
     * Builds the 18-byte packet for cmd from a fixed template and sends it. Readiness is polled
     * here first, and sendCommand polls again before writing. Commands without a case, such as
     * Cod_SET_PROT2, return without sending.
     */
    public final void buildCommand(TestCommand cmd, byte arg1, byte arg2, byte arg3) {
        byte[] packet;
        boolean hasActiveSession = waitForNotifyReady();

        if (!hasActiveSession) {
            return;
        }

        pendingCommand = cmd;

        switch (cmd) {
            // The three arguments go into bytes 14–16 in reverse order (arg3, arg2, arg1), and the
            // sum checksum then replaces byte 17.
            case Cod_START_PefFev1_0B:
                packet = ByteCodec.hexToBytes("000BFFFF010000000000000000000000000B");
                packet[14] = arg3;
                packet[15] = arg2;
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            case Cod_START_PefFev1_09:
            case Cod_START_Fvc:
                packet = ByteCodec.hexToBytes("0009FFFF0100000000000000000000000009");
                packet[14] = arg3;
                packet[15] = arg2;
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            // Sent with the template's final byte unchanged; no checksum is computed.
            case Cod_STOP_TEST:
                packet = ByteCodec.hexToBytes("001BFFFF010000000000000000000000001A");
                break;
            // Only arg1 is used, placed in byte 16.
            case Cod_START_Oxi:
                packet = ByteCodec.hexToBytes("006DFFFF0100000000000000000000000000");
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            case Cod_TEST_FLOW_TIME:
                packet = ByteCodec.hexToBytes("000CFFFF010000000000000000000000000C");
                packet[14] = arg3;
                packet[15] = arg2;
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            case Cod_TEST_FVC_PLUS:
                packet = ByteCodec.hexToBytes("0018FFFF0100000000000000000000000000");
                packet[14] = arg3;
                packet[15] = arg2;
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            case Cod_ON_BLE:
                packet = ByteCodec.hexToBytes("00B6000000000000000000000000000000B6");
                addSumChecksum(packet);
                break;
            case Cod_TEST_VC:
                packet = ByteCodec.hexToBytes("0002FFFF0100000000000000000000000009");
                packet[14] = arg3;
                packet[15] = arg2;
                packet[16] = arg1;
                addSumChecksum(packet);
                break;
            // The local time as day, month, two-digit year, hour and minute becomes five bytes at
            // positions 5–9, each two-digit field converted to one byte, so a minute field of 30
            // is written as 0x1E.
            case Cod_TEST_ECG:
                {
                    Date now = new Date();
                    String dateTimeStr =
                            new SimpleDateFormat("ddMMyyHHmm", Locale.getDefault()).format(now);
                    String dateHex =
                            String.format("%02X", Integer.valueOf(Integer.parseInt(dateTimeStr.substring(0, 2))))
                                    + String.format("%02X", Integer.valueOf(Integer.parseInt(dateTimeStr.substring(2, 4))))
                                    + String.format("%02X", Integer.valueOf(Integer.parseInt(dateTimeStr.substring(4, 6))))
                                    + String.format("%02X", Integer.valueOf(Integer.parseInt(dateTimeStr.substring(6, 8))))
                                    + String.format("%02X", Integer.valueOf(Integer.parseInt(dateTimeStr.substring(8, 10))));
                    packet = ByteCodec.hexToBytes("006F000000" + dateHex + "0000000000000000");
                    addSumChecksum(packet);
                    break;
                }
            case Cod_READY:
                packet = ByteCodec.hexToBytes("00FF00000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_SEND_LAST_TEST_RAW:
                packet = ByteCodec.hexToBytes("00A100000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_SEND_LAST_TEST:
                packet = ByteCodec.hexToBytes("00A200000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_SEND_LAST_RESULT:
                packet = ByteCodec.hexToBytes("00A300000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_SEND_ALL_RESULT:
                packet = ByteCodec.hexToBytes("00A500000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            // Same time encoding as Cod_TEST_ECG, at bytes 5–9, after a different code byte.
            case Cod_SETTING:
                {
                    String timestamp =
                            new SimpleDateFormat("ddMMyyHHmm", Locale.getDefault()).format(new Date());
                    packet = ByteCodec.hexToBytes("00B2000000"
                            + String.format("%02X", Integer.valueOf(Integer.parseInt(timestamp.substring(0, 2))))
                            + String.format("%02X", Integer.valueOf(Integer.parseInt(timestamp.substring(2, 4))))
                            + String.format("%02X", Integer.valueOf(Integer.parseInt(timestamp.substring(4, 6))))
                            + String.format("%02X", Integer.valueOf(Integer.parseInt(timestamp.substring(6, 8))))
                            + String.format("%02X", Integer.valueOf(Integer.parseInt(timestamp.substring(8, 10))))
                            + "0000000000000000");
                    addSumChecksum(packet);
                    writePayload(packet);
                    break;
                }
            case Cod_ERASE:
                packet = ByteCodec.hexToBytes("00CB00000631323233333300000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_AZZERA_HARDWARE_FAULT:
                packet = ByteCodec.hexToBytes("000100000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_CURVE_10MS:
                packet = ByteCodec.hexToBytes("00D800000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            case Cod_CURVE_10MS_INSP:
                packet = ByteCodec.hexToBytes("00DA00000000000000000000000000000000");
                addSumChecksum(packet);
                writePayload(packet);
                break;
            // Constants without a template end here, and nothing is written.
            default:
                return;
        }

        sendCommand(cmd, packet);
    }

    /**
     * Sets the command characteristic's value. Above SDK 26 this is queued on workHandler, so the
     * value changes only when that thread runs the task, ahead of any write queued after it.
     */
    public final void writePayload(byte[] packet) {
        if (Build.VERSION.SDK_INT > 26) {
            Handler handler = this.workHandler;
            SetCommandValueTask runnable = new SetCommandValueTask(packet, 1);
            handler.post(runnable);
        } else {
            commandCharacteristic.setValue(packet);
        }
    }

    /**
     * Starts an unfiltered low-latency scan once availability and runtime permissions are
     * confirmed, and below SDK 31 also fine-location permission and location services. Each
     * failure posts a code and returns false. The context is kept for the preference write at the
     * end of the read chain.
     */
    public final boolean startScan2(Context context) {
        this.context = context;
        if (!checkBluetoothAvailable(context)) {
            return false;
        }
        if (!checkBluetoothPermissions(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 31) {
            if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                MainThread.runOnMainThread(new PigeonMessageRouter(this, 4));
                return false;
            }
            LocationManager lm = (LocationManager) context.getSystemService("location");
            boolean location;
            // From SDK 28 LocationManagerCompat asks the platform directly; earlier versions
            // accept either the network or the GPS provider.
            if (Build.VERSION.SDK_INT >= 28) {
                location = LocationManagerCompat.isLocationEnabled(lm);
            } else {
                location = lm.isProviderEnabled("network") || lm.isProviderEnabled("gps");
            }
            if (!location) {
                MainThread.runOnMainThread(new PigeonMessageRouter(this, 3));
                return false;
            }
        }
        // A fresh list for each scan, so devices found in an earlier scan are reported again.
        this.foundDevices = new ArrayList();
        // Mode 2 is ScanSettings.SCAN_MODE_LOW_LATENCY, and the null filter list passes every
        // advertisement on to scanCallback's name check.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(2).build();
        bluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, scanCallback);
        return true;
    }

    /**
     * Stops the scan and clears foundDevices; if stopScan throws, for example with no adapter, the
     * list is left as it was.
     */
    public final void stopScan2() {
        try {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            foundDevices = null;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Blocks the calling thread by waiting on this object's monitor, so a notify on the manager
     * would end the wait early; an interrupt is printed and also ends the wait.
     */
    public final void sleep(int millis) {
        try {
            synchronized (this) {
                wait(millis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Above SDK 26 the write is posted to workHandler behind any queued value set, and the result
     * only reports that the task was queued. Otherwise it retries writeCharacteristic up to five
     * times, 100 ms apart, and returns false when gatt is null.
     */
    public final boolean writeCharacteristicWithRetry(BluetoothGattCharacteristic characteristic) {
        boolean success = false;
        if (Build.VERSION.SDK_INT > 26) {
            return this.workHandler.post(new WriteCharacteristicTask(1, this, characteristic));
        }

        int retries = 0;
        while (!success && retries < 5) {
            BluetoothGatt activeGatt = gatt;
            if (activeGatt == null) {
                return success;
            }
            success = activeGatt.writeCharacteristic(characteristic);
            if (!success) {
                sleep(100);
                retries++;
            }
        }
        return success;
    }

    /**
     * The session survives disconnection; this hides it until connected is true again.
     */
    public final MeasurementSession getActiveSession() {
        return connected ? session : null;
    }

    /**
     * Order matters: onCharacteristicRead switches on ordinal() and treats 6 as Cod_TEST_FVC_PLUS
     * and 7 as Cod_ON_BLE, so inserting or moving constants changes that handling.
     */
    public enum TestCommand {
        Cod_START_PefFev1_0B,
        Cod_START_PefFev1_09,
        Cod_START_Fvc,
        Cod_STOP_TEST,
        Cod_START_Oxi,
        Cod_TEST_FLOW_TIME,
        Cod_TEST_FVC_PLUS,
        Cod_ON_BLE,
        Cod_SET_PROT2,
        Cod_TEST_VC,
        Cod_TEST_ECG,
        Cod_READY,
        Cod_SEND_LAST_TEST_RAW,
        Cod_SEND_LAST_TEST,
        Cod_SEND_LAST_RESULT,
        Cod_SEND_N_RESULT,
        Cod_SEND_ALL_RESULT,
        Cod_SEND_N_TEST,
        Cod_SEND_NT_TEST,
        Cod_SETTING,
        Cod_ERASE,
        Cod_RECUPERA_RAW,
        Cod_RECUPERA_ARC,
        Cod_AZZERA_HARDWARE_FAULT,
        Cod_CURVE_10MS,
        Cod_CURVE_10MS_INSP
    }
}
