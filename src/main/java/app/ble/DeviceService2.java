package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Manager for Bluetooth Low Energy (BLE) devices.
 * Handles device connections and connection state management.
 */
public final class DeviceService2 {
    /**
     * Flag to control automatic reconnection attempts.
     * if true auto-reconnect if disconnect with peer device
     * else stop reconnecting
     */
    public static boolean autoConnect = true;

    /**
     * BLE connection callback protocol for handling connection events.
     */
    public static final blecallback.GattCallback connectionCallback = new blecallback.GattCallback() {

        /**
         * Called when connection is about to start.
         */
        @Override
        public void onStartConnect() {
            // Every callback reports deviceAddress, the last address given to connect, not the
            // address of the device passed in.
            connectionListener.onEvent(deviceAddress, ConnectionState.ConnectStart);
            AppLog.logInfo("" + deviceAddress + " onStartConnect");
        }

        /**
         * Called when connection attempt fails.
         */
        @Override
        public void onConnectFail(bledata.BleDevice device) {
            AppLog.logInfo("" + deviceAddress + " onConnectFail");
            connectionListener.onEvent(deviceAddress, ConnectionState.ConnectFail);
            // Cleared before the retry so a later connect call can start a new attempt.
            connecting = false;
            if (bleManager.isBluetoothEnabled()) {
                // connectIfAbsent retries only while autoConnect is true and the device is not
                // already connected.
                connectIfAbsent(device.getDevice());
            } else {
                // Bluetooth is off: wait 5 s before trying again
                try {
                    // Blocks the callback thread for the full 5 s. An interrupt is swallowed and
                    // the retry runs at once.
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                connectIfAbsent(device.getDevice());
            }

        }

        /**
         * Called when connection attempt is successful.
         */
        @Override
        public void onConnectSuccess(bledata.BleDevice device) {
            AppLog.logInfo("" + deviceAddress + " onConnectSuccess");
            // Session fields are set before the listener hears ConnectSuccess, so the listener
            // already sees the new connection.
            SessionState.bleConnection = device;
            SessionState.deviceKey = deviceAddress;
            connectionListener.onEvent(deviceAddress, ConnectionState.ConnectSuccess);
            // Re-enabled so a later drop of this connection triggers a reconnect again.
            autoConnect = true;
            try {
                // Waits 100 ms on the callback thread before wiring the audio listener and reading
                // the device name.
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            SessionState.audioRecorder.focusListener = SessionState.vitalsListener;
            // Generic Access service, Device Name characteristic
            SessionState.bleManager.read(SessionState.bleConnection, "00001800-0000-1000-8000-00805f9b34fb", "00002a00-0000-1000-8000-00805f9b34fb", new DeviceNameReader());
        }

        /**
         * Called when device disconnects.
         */
        @Override
        public void onDisconnected(bledata.BleDevice device) {
            connectionListener.onEvent(deviceAddress, ConnectionState.ConnectDisconnect);
            AppLog.logInfo("" + deviceAddress + " onDisConnected");
            // reset session state
            if (!autoConnect) {
                SessionState.heartRateSamples.clear();
                SessionState.tocoSamples.clear();
                SessionState.modelNumber = "";
                SessionState.serialNumber = "";
                SessionState.startTime = null;
                SessionState.sessionId = UUID.randomUUID();
                SessionState.batteryLevel = -1;
                SessionState.timeSamples.clear();
                TimeUtil.lastTimestamp = 0L;
            }
            // Must be cleared before reconnecting. Otherwise a later connect call would take the
            // already-connecting branch.
            connecting = false;
            connectIfAbsent(device.getDevice());// kết nối lại khi mất kết nối
        }
    };
    /**
     * BLE connection state listener for parent activity.
     */
    public static SyncListener connectionListener;
    /**
     * Client object shared with the session state.
     */
    public static device.DeviceData dataStore;
    /**
     * MAC address of the BLE device to connect to.
     */
    public static String deviceAddress;
    /**
     * Flag indicating an active connection attempt is in progress.
     */
    public static boolean connecting;
    /**
     * Flag indicating bluetooth initialize is finished.
     */
    public static boolean initialized;
    /**
     * Assigned once by init. Before init runs it is null, so connect returns early on the
     * initialized check.
     */
    public static bleclient.BleManager bleManager;

    /**
     * Connect device with specific mac address.
     *
     * @param macAddress MAC address of the device to connect
     * @param isRecord   stored in the session state as the recording flag
     */
    public static void connect(String macAddress, boolean isRecord) {
        // Guards run in order: initialized, supported, enabled, non-empty address. Only the first
        // reports to the listener; the others only log.
        if (!initialized) {
            Method enclosingMethod = NotInitializedMarker.class.getEnclosingMethod();
            AppLog.logWarning("DeviceService not initialize, method: " + String.valueOf(NotInitializedMarker.class) + "." + enclosingMethod
                    + " not execute");
            if (connectionListener != null) {
                connectionListener.onError(macAddress, new Exception(""));
            }
            return;
        }
        if (!bleManager.isBluetoothSupported()) {
            Method enclosingMethod = NotSupportedMarker.class.getEnclosingMethod();
            AppLog.logWarning("Bluetooth is not supported: " + String.valueOf(NotSupportedMarker.class) + "." + enclosingMethod + " not execute");
            return;
        }
        if (!bleManager.isBluetoothEnabled()) {
            Method enclosingMethod = NotEnabledMarker.class.getEnclosingMethod();
            AppLog.logWarning("Bluetooth is not enable " + String.valueOf(NotEnabledMarker.class) + "." + enclosingMethod + " not execute");
            return;
        }
        // macAddress must be non-null, since only emptiness is checked.
        if (macAddress.isEmpty()) {
            Method enclosingMethod = EmptyAddressMarker.class.getEnclosingMethod();
            AppLog.logWarning("MacAddress is null " + String.valueOf(EmptyAddressMarker.class) + "." + enclosingMethod + " not execute");
            return;
        }

        // Updated even while an attempt runs, so callbacks of that attempt report this new
        // address.
        deviceAddress = macAddress;
        if (!connecting) {
            autoConnect = true;

            Thread bleThread = new Thread() {
                @Override
                public void run() {
                    bleManager.connect(deviceAddress, connectionCallback);
                    // The recording flag is set only after bleManager.connect returns on the worker
                    // thread.
                    SessionState.recording = isRecord;
                }
            };

            // Set before start so the callback's reset to false cannot be overwritten by this
            // line, which would leave connecting stuck.
            connecting = true;
            bleThread.start();
        } else {// a connection attempt is already running
            // No second attempt is started. The listener is told Connected, and it must be
            // non-null here.
            connectionListener.onEvent(macAddress, ConnectionState.Connected);
            autoConnect = true;
            SessionState.recording = isRecord;
        }
    }

    /**
     * Connect to an available BLE device if not already connected.
     *
     * @param device BLE device to connect to
     */
    public static void connectIfAbsent(BluetoothDevice device) {
        bleclient.BleManager manager = bleManager;
        String address = device.getAddress();
        // Only devices whose connection is still up count.
        List<bledata.BleDevice> connectedDevices = manager.getAllConnectedDevice();
        boolean exist = false;
        Iterator iterator = connectedDevices.iterator();
        while (iterator.hasNext()) {
            bledata.BleDevice connected = (bledata.BleDevice) iterator.next();
            if (connected == null) {
                continue;
            }
            BluetoothDevice bluetoothDevice = connected.getDevice();
            if ((bluetoothDevice != null ? bluetoothDevice.getAddress() : null).equals(address)) {
                exist = true;
                break;
            }
        }
        // Reconnects the given device's own address, not deviceAddress, and only when it is absent
        // and autoConnect is on.
        if (!exist && autoConnect)
            bleManager.connect(device.getAddress(), connectionCallback);
    }

    public static void init(Context context, SyncListener listener) {
        // Only the first call sets up the manager. Later calls just replace the listener and
        // create a new dataStore.
        if (!initialized) {
            bleManager = bleclient.BleManager.Holder.instance;
            bleManager.init((Application) context.getApplicationContext());
            AppLog.logInfo("" + bleManager.bluetoothAdapter);
            connecting = false;
            initialized = true;
        }
        connectionListener = listener;
        dataStore = new device.DeviceData(1);

        // The session state receives the same listener, client and manager objects held here.
        SessionState.callback = listener;
        SessionState.bleClient = dataStore;
        SessionState.bleManager = bleManager;
    }
}
