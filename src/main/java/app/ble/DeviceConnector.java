/*
 * Prepares a shared BLE manager and DeviceData for a device that reports Systolic, Diastolic and
 * Pulse values, and handles that device's connection lifecycle. connect must run first: it fills
 * the static fields and copies them into AppState, which connectCallback later reads. On a
 * successful connection the callback reads a series of characteristics with pauses between them,
 * writes a command holding the current time, and then enables indications handled by
 * AppState.parser. On disconnect it wraps each collected measurement in a ResourceEnvelope and
 * caches it through DeviceService, or reports NoDataSend when there is no measurement list.
 */
package app.ble;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import device.DeviceData;
import measurement.MeasurementRecord;
import ppma.fhir.ResourceEnvelope;

/**
 * Connects to the lanvoto. On success it reads the device info, then subscribes for
 * measurements. State lives in static fields shared with AppState.
 */
public final class DeviceConnector {

  public static SyncListener statusListener;
  public static DeviceData deviceData;
  public static String deviceAddress;
  public static bleclient.BleManager bleManager;
  /**
   * Cleared on disconnect and on connect failure.
   */
  public static boolean connecting;
  /**
   * Works as an initialized flag: once connect has set it, later calls reuse the same BleManager
   * and skip init.
   */
  public static boolean needsResponse;

  public static final blecallback.GattCallback connectCallback = new blecallback.GattCallback() {

    @Override
    public final void onDisconnected(bledata.BleDevice bleDevice) {
      ConnectionState state = ConnectionState.ConnectDisconnect;
      AppLog.logInfo("Connect to AND: " + state);
      DeviceConnector.connecting = false;
      DeviceConnector.statusListener.onEvent(DeviceConnector.deviceAddress, state);
      // Serial and model number come from deviceData values and are passed on as null if they were
      // never stored.
      final String serialNumber = (String) DeviceConnector.deviceData.values.get("SerialNumber");
      final String modelNumber = (String) DeviceConnector.deviceData.values.get("ModelNumber");
      // A null list reports NoDataSend. An empty but non-null list caches nothing and reports no
      // result.
      List list = (List) DeviceConnector.deviceData.values.get("Measurements");
      if (list != null) {
        for (Object record : list) {
          final Object systolic = ((MeasurementRecord) record).values.get("Systolic");
          final Object diastolic = ((MeasurementRecord) record).values.get("Diastolic");
          final Object pulse = ((MeasurementRecord) record).values.get("Pulse");
          final String timestamp = TimeUtil.formatDate(((MeasurementRecord) record).timestamp);
          // Each record gets a fresh random UUID and the fixed source name "Lanvoto". The reading
          // values are passed as stored, including nulls.
          ResourceEnvelope envelope = new ResourceEnvelope(
              UUID.randomUUID(),
              "Lanvoto",
              serialNumber,
              modelNumber,
              timestamp,
              systolic,
              diastolic,
              pulse);
          DeviceService.cacheRecord(envelope);

        }
      } else {
        DeviceConnector.statusListener.onResult(SendResult.NoDataSend, 0, "");
      }
    }

    @Override
    public final void onStartConnect() {
      DeviceConnector.statusListener.onEvent(DeviceConnector.deviceAddress, ConnectionState.ConnectStart);
      ConnectionState state = ConnectionState.ConnectStart;
      AppLog.logInfo("Connect to AND: " + state);
    }

    @Override
    public final void onConnectFail(bledata.BleDevice bleDevice) {
      DeviceConnector.statusListener.onEvent(DeviceConnector.deviceAddress, ConnectionState.ConnectFail);
      ConnectionState state = ConnectionState.ConnectFail;
      AppLog.logInfo("Connect to AND: " + state);
      DeviceConnector.connecting = false;
    }

    @Override
    public final void onConnectSuccess(bledata.BleDevice bleDevice) {
      ConnectionState state = ConnectionState.ConnectSuccess;
      AppLog.logInfo("Connect to AND: " + state);
      // AppState.store must be set before the requests below, because every read, the time write
      // and the indication setup use it.
      AppState.store = bleDevice;
      AppState.deviceAddress = DeviceConnector.deviceAddress;
      DeviceConnector.statusListener.onEvent(DeviceConnector.deviceAddress, state);

      try {
        // The 180 ms sleeps block the calling thread. Each read is sent without waiting for the
        // previous read's result, so these pauses are the only spacing between requests.
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "00001800-0000-1000-8000-00805f9b34fb",
          "00002a00-0000-1000-8000-00805f9b34fb",
          new DeviceNameHandler());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180A-0000-1000-8000-00805f9b34fb",
          "00002a24-0000-1000-8000-00805f9b34fb",
          new ModelNumberHandler());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180A-0000-1000-8000-00805f9b34fb",
          "00002a25-0000-1000-8000-00805f9b34fb",
          new SerialNumberReader());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180A-0000-1000-8000-00805f9b34fb",
          "00002a29-0000-1000-8000-00805f9b34fb",
          new ManufacturerNameReader());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180F-0000-1000-8000-00805f9b34fb",
          "00002a19-0000-1000-8000-00805f9b34fb",
          new BatteryLevelReader());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180A-0000-1000-8000-00805f9b34fb",
          "00002a27-0000-1000-8000-00805f9b34fb",
          new HardwareRevisionReader());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      AppState.prefs.read(AppState.store,
          "0000180A-0000-1000-8000-00805f9b34fb",
          "00002a28-0000-1000-8000-00805f9b34fb",
          new SoftwareRevisionReader());
      try {
        Thread.sleep(180L);
      } catch (InterruptedException e) {
      }
      bleclient.BleManager bleManager = AppState.prefs;
      bledata.BleDevice device = AppState.store;
      String service = "233bf000-5a34-1b6d-975c-000d5690abe4";
      String characteristic = "233bf001-5a34-1b6d-975c-000d5690abe4";
      // Current date and time as hex bytes: year-2000, month, day, hour (24h), minute, second
      Calendar time = Calendar.getInstance();
      // "080101" is a fixed prefix. Six two-digit hex fields follow, making 18 characters in all.
      StringBuilder sb = new StringBuilder("080101");
      Object[] yearArgs = new Object[1];
      // Calendar fields by number: 1 YEAR, 2 MONTH (zero-based, hence the +1), 5 DAY_OF_MONTH, 9
      // AM_PM, 10 HOUR (0 to 11), 12 MINUTE and 13 SECOND.
      yearArgs[0] = Integer.valueOf(time.get(1) - 2000);
      sb.append(String.format("%02x", yearArgs));
      sb.append(String.format("%02x", Integer.valueOf(time.get(2) + 1)));
      sb.append(String.format("%02x", Integer.valueOf(time.get(5))));
      // HOUR runs from 0 to 11, so PM adds 12 to get a 24-hour value. For example, 2 PM gives 2 +
      // 12 = 14, written as "0e".
      if (time.get(9) == 0) {
        sb.append(String.format("%02x", Integer.valueOf(time.get(10))));
      } else {
        sb.append(String.format("%02x", Integer.valueOf(time.get(10) + 12)));
      }
      sb.append(String.format("%02x", Integer.valueOf(time.get(12))));
      sb.append(String.format("%02x", Integer.valueOf(time.get(13))));
      Log.i("myLogs", sb.toString());
      String hex = sb.toString();
      byte[] command = null;
      if (hex != null && !hex.equals("")) {
        // Each pair of hex characters becomes one byte, high nibble first, looked up by index
        // after upper-casing. For example, "0e" becomes "0E", which is 0x0E, and the 18 characters
        // give 9 bytes.
        int length = hex.trim().toUpperCase().length() / 2;
        char[] charArray = hex.trim().toUpperCase().toCharArray();
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; i++) {
          decoded[i] = (byte) ((((byte) "0123456789ABCDEF".indexOf(charArray[i * 2])) << 4) | ((byte) "0123456789ABCDEF".indexOf(charArray[(i * 2) + 1])));
        }
        command = decoded;
      }
      // The time command is written before indications are turned on, and a 250 ms pause follows
      // it.
      bleManager.write(device, service, characteristic, command, AppState.noOpHandler);
      try {
        Thread.sleep(250L);
      } catch (InterruptedException e) {
      }
      // Enabling indications is the last step of the success path; incoming measurement data goes
      // to AppState.parser from here on.
      AppState.prefs.enableIndicate(AppState.store,
          "00001810-0000-1000-8000-00805f9b34fb",
          "00002a35-0000-1000-8000-00805f9b34fb",
          AppState.parser);
    }
  };

  /**
   * Only prepares state and does not start a connection. Each call rebinds the listener and
   * replaces deviceData with a new DeviceData(1), which drops earlier measurements.
   */
  public static void connect(Context context, SyncListener statusListener) {
    if (!DeviceConnector.needsResponse) {
      DeviceConnector.bleManager = bleclient.BleManager.Holder.instance;
      DeviceConnector.bleManager.init((Application) context.getApplicationContext());
      DeviceConnector.connecting = false;
      DeviceConnector.needsResponse = true;
    }
    DeviceConnector.statusListener = statusListener;
    DeviceConnector.deviceData = new DeviceData(1);
    AppState.listener = statusListener;
    AppState.bleClient = DeviceConnector.deviceData;
    AppState.prefs = DeviceConnector.bleManager;
  }
}
