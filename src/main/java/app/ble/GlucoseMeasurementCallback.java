package app.ble;

import blecallback.NotifyCallback;
import bleexception.BleException;
import measurement.MeasurementRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Parses one notified glucose record and appends it to the shared DeviceData of ArcRayDeviceService.
 */
public final class GlucoseMeasurementCallback extends NotifyCallback {
    @Override
    /**
     * Called when data received
     * @param data the received data
     */
    public void onCharacteristicChanged(byte[] data) {
        HashMap<String, Object> values = new HashMap<>();
        // parse record
        int index = (data[1] & 0xFF);
        byte[] timeStamp = new byte[7];
        System.arraycopy(data, 3, timeStamp, 0, 7);
        Calendar cal = Calendar.getInstance();
        // The year is read little-endian from two bytes. For example, 0x01, 0x02 gives 2*256+1 =
        // 513.
        int year = ((timeStamp[1] & 0xFF) * 256) + (timeStamp[0] & 0xFF);
        // Calendar months are zero-based, so a stored 1 becomes January.
        int month = (timeStamp[2] & 0xFF) - 1;
        int day = timeStamp[3] & 0xFF;
        int hour = timeStamp[4] & 0xFF;
        int min = timeStamp[5] & 0xFF;
        int sec = timeStamp[6] & 0xFF;
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        // Milliseconds are not set, so they keep the current time's value from
        // Calendar.getInstance().
        Date timestamp = cal.getTime();
        // This is one unsigned byte divided by 10, giving a range of 0.0 to 25.5. For example,
        // 0x5A (90) gives 9.0.
        double value = (double) (data[10] & 0xFF) / 10.0;

        // report values to the listener
        ArcRayDeviceService.listener.onValue(null, "Index", index);
        ArcRayDeviceService.listener.onValue(null, "TimeStamp", timestamp);
        String tmp = String.valueOf(timestamp);
        ArcRayDeviceService.listener.onValue(null, "Glucose", value);

        // put record
        values.put("Glucose", value);
        // Only Glucose is stored in the record. The index is reported but not kept.
        ArcRayDeviceService.dataStore.addMeasurement(new MeasurementRecord(timestamp, values));

        // verbose log
        String phrase = "Collect Measurement"
                + "\n" + "Index: " + index
                + "\n" + "TimeStamp: " + tmp
                + "\n" + "Glucose: " + value + "\n";
        AppLog.logInfo(phrase);
    }

    @Override
    /** Called when an error occurred */
    public void onNotifyFailure(BleException bleException) {
    }

    @Override
    /**
     * Called when data notification success
     */
    public void onNotifySuccess() {
    }
    
}
