/*
 * Runs the record-reading session with the meter over its text command channel and turns each
 * reply into events, session values and stored measurement records. When notifications come on, it
 * sends the PIN. A "ser." reply sets the serial number, a "b" reply carries battery and
 * temperature, and each "rd" reply carries one record. Each accepted record raises
 * EltaDeviceService.startIndex and asks for the next one, so reading moves up through the indices.
 * It ends with a disconnect at an all-zero record, at a record no newer than the cached timestamp,
 * or once the index passes 999. All shared state lives in static fields of GlucoseMeterSession and
 * EltaDeviceService.
 */
package app.ble;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import measurement.MeasurementRecord;

public final class DataListener extends blecallback.NotifyCallback {

  @Override
  public final void onNotifySuccess() {
    // The PIN is sent as "pin." followed by EltaDeviceService.pin. The write result goes to
    // pinCallback, which then runs the rest of the command handshake.
    GlucoseMeterSession.bleManager.write(
        GlucoseMeterSession.connection,
        "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
        "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
        ("pin." + EltaDeviceService.pin).getBytes(),
        GlucoseMeterSession.pinCallback);
  }

  @Override
  public final void onCharacteristicChanged(byte[] bytes) {
    // Stop once the record index limit is passed
    if (EltaDeviceService.startIndex > 999) {
      GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
      // Each normal end of reading sets dataPending: the index limit, an all-zero record and a
      // cached record. The PIN-rejected path below does not set it.
      EltaDeviceService.dataPending = true;
      AppLog.logInfo("Disconnect by itter");
    } else {
      // The whole notification is decoded as UTF-8 text, and the prefix checks below run on that
      // text in turn.
      String strResponse = new String(bytes, StandardCharsets.UTF_8);
      // A PIN rejection reports NotCorrectPIN and disconnects at once, without setting
      // dataPending.
      if (strResponse.contains("enter pincode first")) {
        GlucoseMeterSession.statusListener.onEvent(GlucoseMeterSession.deviceAddress, ConnectionState.NotCorrectPIN);
        ConnectionState state = ConnectionState.NotCorrectPIN;
        AppLog.logInfo("PinCode: " + state);
        GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
        return;
      }
      if (strResponse.startsWith("ser.")) {
        // replaceFirst takes a regex, so "ser." removes "ser" and the one character after it. For
        // a reply starting with "ser." that is exactly the prefix, e.g. "ser.A123" becomes "A123".
        GlucoseMeterSession.serialNumber = strResponse.replaceFirst("ser.", "");
        // An empty cached value means no last timestamp is known for this serial, so the
        // observations are fetched. Otherwise reading starts right away with requestRecord.
        if (ObservationCache.getDataValue(GlucoseMeterSession.serialNumber).equals("")) {
          try {
            DeviceService.fetchObservations(EltaDeviceService.class, GlucoseMeterSession.serialNumber);
          }catch (Exception e){
            Log.i("PPMA_SDK",e.getMessage());
          }
        } else {
          GlucoseMeterSession.requestRecord();
        }
        GlucoseMeterSession.statusListener.onValue(GlucoseMeterSession.deviceAddress, "SerialNumber", GlucoseMeterSession.serialNumber);
        GlucoseMeterSession.dataStore.put("SerialNumber", GlucoseMeterSession.serialNumber);
        AppLog.logInfo("SerialNumber: " + GlucoseMeterSession.serialNumber);
      }
      // Expected form is "b<level>.t<temperature>", e.g. "b87.t24" gives level "87" and
      // temperature "24". A reply with no dot makes parts[1] throw after the battery value has
      // already been sent, and the catch logs only a warning.
      if (strResponse.startsWith("b")) {
        try {
          String[] parts = strResponse.split("\\.");
          String batteryLevel = parts[0].replaceFirst("b", "");
          GlucoseMeterSession.statusListener.onValue(GlucoseMeterSession.deviceAddress, "BatteryLevel", batteryLevel);
          AppLog.logInfo("BatteryLevel: " + batteryLevel);
          GlucoseMeterSession.dataStore.put("BatteryLevel", batteryLevel);
          String temperatureLevel = parts[1].replaceFirst("t", "");
          GlucoseMeterSession.statusListener.onValue(GlucoseMeterSession.deviceAddress, "TemperatureLevel", temperatureLevel);
          AppLog.logInfo("TemperatureLevel: " + temperatureLevel);
          GlucoseMeterSession.dataStore.put("TemperatureLevel", temperatureLevel);
        } catch (Exception e) {
          AppLog.logWarning(e.getMessage());
        }
      }
      if (strResponse.startsWith("rd")) {
        HashMap hashMap = new HashMap();
        StringBuilder measurementLogProp = new StringBuilder("Collect Measurement:\nTimeStamp: ");
        // The payload after "rd" holds 12 timestamp digits (yyMMddHHmmss), then 3 temperature
        // digits, then the glucose digits.
        String payload = strResponse.replaceFirst("rd", "");
        // An all-zero record means there is nothing more to read
        if (payload.replaceAll("0", "").length() == 0) {
          EltaDeviceService.dataPending = true;
          GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
          return;
        }
        // Example: twelve timestamp digits followed by "245056" give temperature "245" and glucose
        // "056". A payload shorter than 15 characters makes substring throw, and that exception is
        // not a ParseException, so it leaves this method.
        String dateText = payload.substring(0, 12);
        String temperatureText = payload.substring(12, 15);
        String glucoseText = payload.substring(15);
        // Both formats use UTC. cacheFormat reads the cached last-timestamp text and recordFormat
        // reads the meter's digits.
        SimpleDateFormat recordFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
        SimpleDateFormat cacheFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        cacheFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        recordFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
          Date lastTimestamp = null;
          // lastTimestamp stays null when the cache is empty. The condition below tests for the
          // empty cache first, so a null lastTimestamp is never compared.
          if (!ObservationCache.getDataValue(GlucoseMeterSession.serialNumber).equals("")) {
            String serverLastTimestamp = ObservationCache.getDataValue(GlucoseMeterSession.serialNumber);
            lastTimestamp = cacheFormat.parse(serverLastTimestamp);
          }
          String dateValue = dateText;
          Date timeStamp = recordFormat.parse(dateValue);
          GlucoseMeterSession.statusListener.onValue(
              GlucoseMeterSession.deviceAddress, "TimeStamp", timeStamp);
          hashMap.put("Date", dateValue);
          // Records not newer than the cached timestamp end the session
          if ((ObservationCache.getDataValue(GlucoseMeterSession.serialNumber).equals("") || !(
              (timeStamp.before(lastTimestamp) && GlucoseMeterSession.serialNumber != null)
                  || timeStamp.compareTo(lastTimestamp) == 0))) {

            // Only the first record read in a session (index 0) sets lastSyncTime.
            if (EltaDeviceService.startIndex == 0) {
              EltaDeviceService.lastSyncTime = timeStamp;
            }
            measurementLogProp.append(timeStamp).append("\nTemperature: ");
            // A decimal point goes after the second digit, so "245" becomes 24.5 and "056" becomes
            // "05.6", which is 5.6.
            double temperature = Double.valueOf(new StringBuilder(temperatureText).insert(2, ".").toString()).doubleValue();
            double glucose = Double.valueOf(new StringBuilder(glucoseText).insert(2, ".").toString()).doubleValue();
            GlucoseMeterSession.statusListener.onValue(
                GlucoseMeterSession.deviceAddress, "Temperature", temperature);
            measurementLogProp.append(temperature).append("\nGlucose: ");
            hashMap.put("Temperature", temperature);
            GlucoseMeterSession.statusListener.onValue(
                GlucoseMeterSession.deviceAddress, "Glucose", glucose);
            measurementLogProp.append(glucose).append("\n");
            hashMap.put("Glucose", glucose);
            MeasurementRecord record = new MeasurementRecord(timeStamp, hashMap);
            GlucoseMeterSession.dataStore.addMeasurement(record);
            AppLog.logInfo(measurementLogProp.toString());
            // The increment must come before requestRecord, because that call formats startIndex
            // into "rd.NNN". For example, index 7 sends "rd.007".
            EltaDeviceService.startIndex++;
            GlucoseMeterSession.requestRecord();
            // scheduleTimeout replaces the cancelled timer with a fresh 30-second one, so the
            // timeout counts from the last accepted record.
            if (GlucoseMeterSession.timeoutTimer != null) {
              GlucoseMeterSession.timeoutTimer.cancel();
              GlucoseMeterSession.scheduleTimeout();
            }
          } else {
            // A record at or before the cached timestamp ends the session as a normal finish.
            AppLog.logInfo("Disconnect by cache");
            EltaDeviceService.dataPending = true;
            GlucoseMeterSession.bleManager.disconnect(GlucoseMeterSession.connection);
          }
        } catch (ParseException e) {
          // A bad timestamp is only logged. No disconnect or next request follows, so the session
          // then waits on the timeout timer if one is armed.
          AppLog.logError(e.toString());
        }
      }
    }
  }

  @Override
  public final void onNotifyFailure(bleexception.BleException bleError) {
    // If notifications cannot be enabled, the error is wrapped and reported through onError, and
    // no PIN is sent.
    GlucoseMeterSession.statusListener.onError(
        GlucoseMeterSession.deviceAddress, new Exception(bleError.toString()));
  }
}
