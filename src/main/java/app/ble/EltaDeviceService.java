/*
 * Connects to an Elta glucose meter by MAC address and, when the connection ends, caches the
 * collected readings as observations. initialize must run first: it sets up the shared BLE client
 * once and gives the listener and a fresh DeviceData to GlucoseMeterSession. connect checks
 * initialization, Bluetooth support and state, and the address, then starts a connection on a new
 * thread unless one is already in progress. On success, the callback gives GlucoseMeterSession the
 * client, device and address and subscribes its data callback. On disconnect with `dataPending`
 * set, records newer than the time stored for the serial number are cached, and `lastSyncTime` is
 * stored for that serial.
 */
package app.ble;

import android.app.Application;
import android.content.Context;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import blecallback.GattCallback;
import bleclient.BleManager;
import bledata.BleDevice;
import device.DeviceData;
import ppma.fhir.ObservationFactory;
import measurement.MeasurementRecord;

public final class EltaDeviceService {
    /**
     * True from the moment a connect thread starts until the connect fails or the device
     * disconnects; while set, connect starts no second thread.
     */
    public static boolean connecting;
    public static DeviceData dataStore;
    public static Date lastSyncTime;
    /**
     * This class only ever assigns false; the disconnect handler caches records only when it is
     * true.
     */
    public static boolean dataPending;
    public static boolean initialized;
    public static String pin;
    /**
     * Boxed, so it stays null until initialize or connect assigns false.
     */
    public static Boolean sessionActive;
    public static BleManager bleClient;
    public static BleDevice connection;
    public static SyncListener listener;
    public static int startIndex;
    /**
     * Both counters are reset to 0 only when connect starts a new thread. `sentCount` counts the
     * records cached at disconnect.
     */
    public static int sentCount;
    public static String macAddress;
    public static final GattCallback connectionListener = new GattCallback() {
        @Override
        public void onStartConnect() {
            listener.onEvent(macAddress, ConnectionState.ConnectStart);
            AppLog.logInfo("Connect to Elta: " + ConnectionState.ConnectStart);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice) {
            listener.onEvent(macAddress, ConnectionState.ConnectFail);
            AppLog.logInfo("Connect to Elta: " + ConnectionState.ConnectFail);
            connecting = false;
            dataPending = false;
        }

        @Override
        public void onDisconnected(BleDevice bleDevice) {
            int i;
            listener.onEvent(macAddress, ConnectionState.ConnectDisconnect);
            AppLog.logInfo("Connect to Elta: " + ConnectionState.ConnectDisconnect);
            // The session is over, so GlucoseMeterSession's timeout timer is cancelled if one
            // exists.
            if (GlucoseMeterSession.timeoutTimer != null) {
                GlucoseMeterSession.timeoutTimer.cancel();
            }
            connecting = false;
            sessionActive = false;
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                AppLog.logWarning(e.getMessage());
            }
            if (dataPending) {
                HashMap<String, Object> map = dataStore.values;
                String serialNumber = (String) map.get("SerialNumber");
                String str = (String) map.get("ModelNumber");
                Object measurements = map.get("Measurements");
                // This pattern matches Date.toString output, the form in which `lastSyncTime` is
                // stored at the end of this handler, so a stored value parses back into a Date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                try {
                    // time of the last stored sync for this serial number, if any
                    Date date = !ObservationCache.getDataValue(serialNumber).equals("")
                            ? simpleDateFormat.parse(ObservationCache.getDataValue(serialNumber)) : null;
                    if (measurements == null) {
                        listener.onFinished();
                    } else {
                        Iterator it = ((ArrayList) measurements).iterator();
                        while (it.hasNext()) {
                            MeasurementRecord record = (MeasurementRecord) it.next();
                            if (!ObservationCache.getDataValue(serialNumber).equals("")) {
                                Date date2 = record.timestamp;
                                Map<String, Object> map2 = record.values;
                                // The stored text drops milliseconds. A record at exactly the
                                // stored second is skipped, but one 200 ms later in that second is
                                // after it and is cached.
                                if (date2.after(date)) {
                                    double glucose = (Double) map2.get("Glucose");
                                    String str2 = (String) map2.get("Date");
                                    i = startIndex;
                                    sentCount++;
                                    // The id is a name-based UUID built from the lowercased MAC
                                    // followed by the record's Date string, so the same reading
                                    // from the same meter always gets the same id.
                                    DeviceService.cacheRecord(ObservationFactory.createGardarexObservationWithId(UUID.nameUUIDFromBytes(("".toLowerCase() + macAddress.toLowerCase() + str2).getBytes()), serialNumber, str, record.timestamp, glucose));
                                }
                            } else {
                                Map<String, Object> map3 = record.values;
                                double glucose = (Double) map3.get("Glucose");
                                String str4 = (String) map3.get("Date");
                                i = startIndex;
                                sentCount++;
                                DeviceService.cacheRecord(ObservationFactory.createGardarexObservationWithId(UUID.nameUUIDFromBytes(("".toLowerCase() + macAddress.toLowerCase() + str4).getBytes()), serialNumber, str, record.timestamp, glucose));
                            }
                        }
                        // `sentCount` is reset only when a new connect thread starts, so counts
                        // from earlier in that thread's session are included here.
                        if (sentCount == 0) {
                            listener.onResult(SendResult.NoDataSend, 0, "");
                        }
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                // Stored under the serial number even when parsing failed above, and only while
                // ObservationCache is enabled. getDataValue returns it as the threshold on the
                // next sync.
                if (lastSyncTime != null) {
                    String lastSync = lastSyncTime.toString();
                    if (ObservationCache.enabled) {
                        ObservationCache.dataPrefs.edit().putString(serialNumber, lastSync).apply();
                    }
                }
            }
        }

        @Override
        public void onConnectSuccess(final BleDevice bleDevice) {
            connection = bleDevice;
            listener.onEvent(macAddress, ConnectionState.ConnectSuccess);
            AppLog.logInfo("Connect to Elta: " + ConnectionState.ConnectSuccess);
            GlucoseMeterSession.deviceAddress = macAddress;
            GlucoseMeterSession.bleManager = bleClient;
            GlucoseMeterSession.connection = connection;
            // Incoming notifications go to GlucoseMeterSession.dataCallback, which was given the
            // client, device and address just above.
            bleClient.enableNotify(connection, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e", GlucoseMeterSession.dataCallback);
        }
    };

    public static void connect(final String mac, final String pn) {
        boolean z = initialized;
        String str;
        if (!z) {
            // Each failed check logs a warning that names a marker class. Only the uninitialized
            // case also reports to `listener`; the Bluetooth and address cases return without
            // notifying it.
            str = "DeviceService not initialize, method: " + (Class<EltaNotInitialized>) EltaNotInitialized.class + "." + EltaNotInitialized.class.getEnclosingMethod() + " not execute";
            AppLog.logWarning(str);
            listener.onError(mac, new Exception("initilize first"));
        } else {
            if (!bleClient.isBluetoothSupported()) {
                str = "Bluetooth is not supported: " + (Class<EltaBluetoothUnsupported>) EltaBluetoothUnsupported.class + "." + EltaBluetoothUnsupported.class.getEnclosingMethod() + " not execute";
                AppLog.logWarning(str);
                return;
            }
            if (!bleClient.isBluetoothEnabled()) {
                str = "Bluetooth is not enable " + (Class<EltaBluetoothDisabled>) EltaBluetoothDisabled.class + "." + EltaBluetoothDisabled.class.getEnclosingMethod() + " not execute";
                AppLog.logWarning(str);
            } else if (mac.isEmpty()) {
                str = "MacAddress is null " + (Class<EltaMacAddressEmpty>) EltaMacAddressEmpty.class + "." + EltaMacAddressEmpty.class.getEnclosingMethod() + " not execute";
                AppLog.logWarning(str);
            } else {
                macAddress = mac;
                pin = pn;
                sessionActive = false;
                dataPending = false;
                // When a connection is already in progress, no thread is started: the listener
                // gets Connected and GlucoseMeterSession.scheduleTimeout is called instead.
                if (!connecting) {
                    connecting = true;
                    new Thread() {
                        @Override
                        public void run() {
                            startIndex = 0;
                            sentCount = 0;
                            // The connect runs on its own thread, and its outcome arrives through
                            // connectionListener.
                            bleClient.connect(macAddress, connectionListener);
                        }
                    }.start();
                } else {
                    listener.onEvent(mac, ConnectionState.Connected);
                    dataPending = false;
                    GlucoseMeterSession.scheduleTimeout();
                }
            }
        }
    }

    /**
     * Synchronized, so concurrent calls cannot both run the one-time client setup.
     */
    public static synchronized void initialize(Context context, SyncListener statusListener) {
        if (!initialized) {
            bleClient = BleManager.Holder.instance;
            // The reconnect count of 5 and interval of 5000 ms are set on the client before init.
            bleClient.reconnectCount = 5;
            bleClient.reconnectInterval = 5000L;
            bleClient.init((Application) context.getApplicationContext());
            connecting = false;
            dataPending = false;
            initialized = true;
            sessionActive = false;
        }
        listener = statusListener;
        // Each call creates a new DeviceData and shares it with GlucoseMeterSession, so both work
        // on the same store.
        dataStore = new DeviceData(1);
        GlucoseMeterSession.statusListener = statusListener;
        GlucoseMeterSession.dataStore = dataStore;
    }
}
