/*
 * Runs one sync with an ArcRay glucose meter over BLE, using static state only. On a successful
 * connect, the GATT callback stores the device and schedules PeriodicSyncTask for 10 seconds
 * later. It then subscribes to measurement notifications, reads values through the reader
 * callbacks and writes a two-byte request, pausing between steps. Notified measurements collect in
 * `dataStore` until PeriodicSyncTask unsubscribes and disconnects. The disconnect handler then
 * turns records newer than `lastSyncTime` into cached observations. Every callback forwards its
 * event to `listener`, so initialize must have run before any of them fires.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;


import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import blecallback.GattCallback;
import bleclient.BleManager;
import bleconnection.BluetoothConnection;
import bleconnection.CharacteristicConnector;
import bledata.BleDevice;
import device.DeviceData;
import ppma.fhir.ObservationFactory;
import measurement.MeasurementRecord;

/**
 * Static-only service for ArcRay meters. initialize wires the listener, data store and BLE client
 * into the static fields used by the reader and notify callbacks.
 */
public final class ArcRayDeviceService {
    /**
     * Device of the current session, set on connect success and read by PeriodicSyncTask when it
     * unsubscribes and disconnects.
     */
    public static BleDevice connection;
    public static SyncListener listener;
    /**
     * One shared Timer; each successful connect schedules one more PeriodicSyncTask on it.
     */
    public static final Timer timer = new Timer();
    /**
     * initialize replaces this with a new store, so records added before a later initialize are
     * not seen by the disconnect handler.
     */
    public static DeviceData dataStore;
    public static BleManager bleClient;
    /**
     * Guards the one-time client setup in initialize; nothing here resets it.
     */
    public static boolean initialized;
    /** Time of the last measurement the platform holds, from LastEffectiveTimeCallback; null when unknown. */
    public static Date lastSyncTime;

    static {
        new GattCallback() {
            @Override
            public void onConnectSuccess(BleDevice device) {
                AppLog.logInfo("Connect to ArcRay: " + ConnectionState.ConnectSuccess);
                listener.onEvent(null, ConnectionState.ConnectSuccess);
                connection = device;
                // Sets the sync window: 10000 ms after connecting, PeriodicSyncTask removes the
                // subscriptions and disconnects.
                timer.schedule(new PeriodicSyncTask(), 10000L);
                // The requests below are issued one after another, with fixed pauses through
                // DeviceService.sleepSafely between them.
                DeviceService.sleepSafely(200);
                // GlucoseMeasurementCallback parses each notified record and appends it to
                // `dataStore`.
                ArcRayDeviceService.bleClient.enableNotify(connection, "00001808-0000-1000-8000-00805f9b34fb", "00002a18-0000-1000-8000-00805f9b34fb", new GlucoseMeasurementCallback());
                DeviceService.sleepSafely(200);
                ArcRayDeviceService.bleClient.enableNotify(connection, "00001808-0000-1000-8000-00805f9b34fb", "00002a34-0000-1000-8000-00805f9b34fb", new NoOpCharacteristicCallback());
                DeviceService.sleepSafely(200);
                ArcRayDeviceService.bleClient.enableIndicate(connection, "00001808-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb", new EmptyDataCallback());
                DeviceService.sleepSafely(200);
                // onDisconnected later takes SerialNumber and ModelNumber from `dataStore`; if
                // nothing stored them, null is passed to the observation factory.
                ArcRayDeviceService.bleClient.read(connection, "0000180a-0000-1000-8000-00805f9b34fb", "00002a25-0000-1000-8000-00805f9b34fb", new ArcRaySerialNumberReader());
                DeviceService.sleepSafely(500);
                ArcRayDeviceService.bleClient.read(connection, "0000180a-0000-1000-8000-00805f9b34fb", "00002a24-0000-1000-8000-00805f9b34fb", new ArcRayModelNumberReader());
                DeviceService.sleepSafely(200);
                ArcRayDeviceService.bleClient.read(connection, "0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb", new ArcRayBatteryLevelReader());
                DeviceService.sleepSafely(200);
                byte[] enableNotify = new byte[]{1, 1};
                // Writes the two-byte value to the characteristic that was enabled for indications
                // above.
                ArcRayDeviceService.bleClient.write(connection, "00001808-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb", enableNotify, new EmptyNotifyCallback());
                DeviceService.sleepSafely(180);
            }

            @Override
            public void onConnectFail(BleDevice device) {
                AppLog.logInfo("Connect to ArcRay: " + ConnectionState.ConnectFail);
                listener.onEvent(null, ConnectionState.ConnectFail);
            }

            @Override
            public void onDisconnected(BleDevice bleDevice) {
                // `count` tallies the records cached in this pass; zero after the loop reports
                // NoDataSend.
                int count = 0;
                AppLog.logInfo("Connect to ArcRay: " + ConnectionState.ConnectDisconnect);
                listener.onEvent(null, ConnectionState.ConnectDisconnect);
                HashMap<String, Object> map = dataStore.values;
                String serialNumber = (String) map.get("SerialNumber");
                String modelNumber = (String) map.get("ModelNumber");
                ArrayList collected = (ArrayList) map.get("Measurements");
                boolean z1;
                boolean z2;
                // With no `lastSyncTime`, every record is cached. Otherwise a record is cached
                // only if its timestamp is strictly after `lastSyncTime` and its toString text
                // differs. Date.toString has second precision, so a record 300 ms after the stored
                // time, in the same second, is skipped, while one 1 s later is cached.
                if (collected != null) {
                    for (Iterator it = collected.iterator(); it.hasNext();) {
                        MeasurementRecord measurementRecord = (MeasurementRecord) it.next();
                        if (ArcRayDeviceService.lastSyncTime != null) {
                            // only records newer than the stored time are sent
                            z1 = !ArcRayDeviceService.lastSyncTime.toString().equalsIgnoreCase(measurementRecord.timestamp.toString());
                            Date date = ArcRayDeviceService.lastSyncTime;
                            Date timestamp = measurementRecord.timestamp;
                            z2 = timestamp.after(date);
                            if (z1 & z2) {
                                // Every record must hold Glucose as a Double; a missing value
                                // throws NullPointerException when unboxed.
                                DeviceService.cacheRecord(ObservationFactory.createGardarexObservation(serialNumber, modelNumber, timestamp, ((Double) measurementRecord.values.get("Glucose")).doubleValue()));
                                count++;
                            }
                        } else {
                            AppLog.logInfo("New data");
                            double glucose = (Double) measurementRecord.values.get("Glucose");
                            DeviceService.cacheRecord(ObservationFactory.createGardarexObservation(serialNumber, modelNumber, measurementRecord.timestamp, glucose));
                            count++;
                        }
                        // The pause runs after every record, whether it was cached or skipped.
                        DeviceService.sleepSafely(100);
                    }
                    // When at least one record was cached, this handler reports no result.
                    if (count == 0) {
                        listener.onResult(SendResult.NoDataSend, 0, "");
                    }
                } else {
                    // Missing measurements are reported as Failed through this class's listener.
                    listener.onResult(SendResult.Failed, 0, "");
                }
            }

            @Override
            public void onStartConnect() {
                AppLog.logInfo("Connect to ArcRay: " + ConnectionState.ConnectStart);
                listener.onEvent(null, ConnectionState.ConnectStart);
            }
        };
    }

    /**
     * The client is set up once. The listener, a fresh DeviceData are replaced
     * on every call.
     */
    public static void initialize(Context context, SyncListener listener) {
        if (!initialized) {
            bleClient = BleManager.Holder.instance;
            // The application context is taken from whatever Context is passed, so an Activity
            // context works as well.
            bleClient.init((Application) context.getApplicationContext());
            initialized = true;
        }
        ArcRayDeviceService.listener = listener;
        dataStore = new DeviceData(1);
    }

    public static final class PeriodicSyncTask extends TimerTask {
        @Override
        public void run() {
            BleManager manager = bleClient;
            BleDevice device = connection;
            // If the client holds no connection entry for the device, the unsubscribe step is
            // skipped. The two notify callbacks are still removed and disconnect is still
            // requested.
            BluetoothConnection bluetooth = manager.connections.find(device);
            if (bluetooth != null) {
                // disable notifications on the record access control point and drop its callback
                CharacteristicConnector connector = new CharacteristicConnector(bluetooth);
                connector.withUuids("00001808-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb");
                BluetoothGattCharacteristic characteristic = connector.characteristic;
                if ((characteristic != null && (characteristic.getProperties() | 0x10) > 0)
                        ? connector.setNotification(connector.gatt, connector.characteristic, false, null) : false) {
                    // Locks the connection object while its notifyCallbacks map is checked and
                    // edited.
                    synchronized (bluetooth) {
                        if (bluetooth.notifyCallbacks.containsKey("00002a52-0000-1000-8000-00805f9b34fb")) {
                            bluetooth.notifyCallbacks.remove("00002a52-0000-1000-8000-00805f9b34fb");
                        }
                    }
                }
            }
            // Removes the notify callbacks registered in onConnectSuccess, then ends the session.
            bleClient.removeNotifyCallback(connection, "00002a18-0000-1000-8000-00805f9b34fb");
            bleClient.removeNotifyCallback(connection, "00002a34-0000-1000-8000-00805f9b34fb");
            bleClient.disconnect(connection);
        }
    }
}
