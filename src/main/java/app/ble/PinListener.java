/*
 * Runs the command handshake after the PIN: every command write reports here, and the text of the
 * bytes chooses the next command. After "pin" it sends "serial" when
 * EltaDeviceService.sessionActive is set, and otherwise "settime.". After "settime" it sends
 * "serial", after "serial" it sends "bat", and after "bat" it arms the timeout. The checks use
 * contains and are not exclusive of one another.
 */
package app.ble;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class PinListener extends blecallback.WriteCallback {

  @Override
  public final void onWriteSuccess(byte[] bytes) {
    String strResponse = new String(bytes, StandardCharsets.UTF_8);

    if (strResponse.contains("pin")) {
      if (EltaDeviceService.sessionActive) {
        GlucoseMeterSession.bleManager.write(
            GlucoseMeterSession.connection,
            "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
            "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
            "serial".getBytes(),
            GlucoseMeterSession.pinCallback);
      } else {
        bleclient.BleManager bleManager = GlucoseMeterSession.bleManager;
        bledata.BleDevice bleDevice = GlucoseMeterSession.connection;
        String service = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
        String characteristic = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The command is "settime." followed by 12 digits of the current UTC time as yyMMddHHmmss.
        // For example, 14:05:09 UTC ends in "140509".
        String value = "settime." + simpleDateFormat.format(Calendar.getInstance().getTime());
        byte[] command = value.getBytes();
        bleManager.write(bleDevice, service, characteristic, command, GlucoseMeterSession.pinCallback);
      }
    }

    if (strResponse.contains("settime")) {
      AppLog.logInfo("settime");
      GlucoseMeterSession.bleManager.write(
          GlucoseMeterSession.connection,
          "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
          "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
          "serial".getBytes(),
          GlucoseMeterSession.pinCallback);
    }

    if (strResponse.contains("serial")) {
      // The model number is a fixed value and is not read from the device.
      GlucoseMeterSession.dataStore.put("ModelNumber", "SatelliteOnline");
      GlucoseMeterSession.statusListener.onValue(
          GlucoseMeterSession.deviceAddress, "ModelNumber", "SatelliteOnline");
      GlucoseMeterSession.bleManager.write(
          GlucoseMeterSession.connection,
          "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
          "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
          "bat".getBytes(),
          GlucoseMeterSession.pinCallback);
    }
    if (strResponse.contains("bat")) {
      // The timeout is armed only once "bat" is acknowledged. After that, DataListener re-arms it
      // for each accepted record.
      GlucoseMeterSession.scheduleTimeout();
    }
  }

  @Override
  public final void onWriteFailure(bleexception.BleException bleError) {
    // Any failed command write is reported and logged. No next command is sent, so the handshake
    // stops there.
    GlucoseMeterSession.statusListener.onError(
        GlucoseMeterSession.deviceAddress, new Exception(bleError.toString()));
    AppLog.logError(bleError.toString());
  }
}
