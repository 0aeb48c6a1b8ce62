/*
 * Decodes blood pressure measurement indications. A flags byte decides which optional fields
 * follow three SFLOAT pressures. Each value is reported through the shared listener under the
 * device address, valid values collect into a map that is stored as one measurement record, and a
 * text summary is logged. The callback reads AppState fields, so those must be set before
 * indications arrive. Subscription success and failure are ignored.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteOrder;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import blecallback.IndicateCallback;

import bleexception.BleException;

import measurement.ByteReader;
import measurement.MeasurementRecord;

public final class BloodPressureParser extends IndicateCallback {

    @Override
    public final void onIndicateSuccess() {}

    @Override
    public final void onCharacteristicChanged(byte[] data) {

        boolean timeStampFlag, pulseRateFlag, userIdFlag;
        float systolic, diastolic, mean, pulseRate;
        Date timeStamp;
        int userId;

        StringBuilder builder = new StringBuilder();
        builder.append("Measurement collect:\n");

        Map<String, Object> sData = new HashMap<>();

        ByteReader reader = new ByteReader(data);
        // The flags byte is stepped over by hand so that the first SFLOAT read starts at the byte
        // after it.
        int flags = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, reader.offset, reader.byteOrder);
        reader.offset++;

        // Bit 1 marks a timestamp, bit 2 a pulse rate and bit 3 a user ID, and bit 0 is not
        // examined; for example, flags 0x06 gives a timestamp and a pulse but no user ID.
        timeStampFlag = (flags & 2) > 0;
        pulseRateFlag = (flags & 4) > 0;
        userIdFlag = (flags & 8) > 0;

        // A value of 2047 is reported as an error
        systolic = reader.readSfloat();
        if (systolic == 2047f) {
            AppState.listener.onValue(AppState.deviceAddress, "Systolic", "Err");
            builder.append("Systolic: Err\n");
        } else {
            AppState.listener.onValue(AppState.deviceAddress, "Systolic", systolic);
            sData.put("Systolic", systolic);
            builder.append("Systolic: ");
            builder.append(systolic);
            builder.append("\n");
        }

        diastolic = reader.readSfloat();
        if (diastolic == 2047f) {
            AppState.listener.onValue(AppState.deviceAddress, "Diastolic", "Err");
            builder.append("Diastolic: Err\n");
        } else {
            AppState.listener.onValue(AppState.deviceAddress, "Diastolic", diastolic);
            sData.put("Diastolic", diastolic);
            builder.append("Diastolic: ");
            builder.append(diastolic);
            builder.append("\n");
        }

        mean = reader.readSfloat();
        if (mean == 2047f) {
            AppState.listener.onValue(AppState.deviceAddress, "Mean", "Err");
            builder.append("Mean: Err\n");
        } else {
            AppState.listener.onValue(AppState.deviceAddress, "Mean", mean);
            sData.put("Mean", mean);
            builder.append("Mean: ");
            builder.append(mean);
            builder.append("\n");
        }

        if (timeStampFlag) {
            // Date-time: year (2 bytes), month, day, hours, minutes, seconds
            int offset = reader.offset;
            if (offset < 0) {
                throw new IllegalArgumentException("offset must be greater or equal to zero");
            }
            // The date-time takes 7 bytes, so a shorter remainder throws before any field is read,
            // and the exception leaves the callback.
            if (offset + 7 > reader.bytes.length) {
                throw new IllegalArgumentException("invalid offset");
            }
            // The timestamp always uses little-endian order, whatever order the reader holds.
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            int year = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset, order);
            offset += 2;
            int month = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset, order);
            offset++;
            int day = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset, order);
            offset++;
            int hours = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset, order);
            offset++;
            int minutes = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset, order);
            // Seconds are read at offset + 1 without moving the local offset, and the reader's own
            // offset moves past all 7 bytes below.
            int seconds = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 1, order);
            // GregorianCalendar months are zero-based, so a month byte of 1 becomes index 0,
            // January.
            timeStamp = new GregorianCalendar(year, month - 1, day, hours, minutes, seconds).getTime();
            reader.offset += 7;
        } else {
            // With no timestamp in the packet, the measurement is dated at the moment it is
            // received.
            timeStamp = new Date();
        }

        AppState.listener.onValue(AppState.deviceAddress, "TimeStamp", timeStamp);
        builder.append("TimeStamp: ");
        builder.append(timeStamp);
        builder.append("\n");

        if (pulseRateFlag) {
            pulseRate = reader.readSfloat();
            if (pulseRate == 2047f) {
                AppState.listener.onValue(AppState.deviceAddress, "Pulse", "Err");
                builder.append("Pulse: Err\n");
            } else {
                AppState.listener.onValue(AppState.deviceAddress, "Pulse", pulseRate + "");
                sData.put("Pulse", pulseRate);
                builder.append("Pulse: ");
                builder.append(pulseRate);
                builder.append("\n");
            }
        }

        if (userIdFlag) {
            userId = reader.readValue(BluetoothGattCharacteristic.FORMAT_UINT8, reader.offset, reader.byteOrder);
            reader.offset++;
            AppState.listener.onValue(AppState.deviceAddress, "UserID", userId);
            sData.put("UserID", userId);
            builder.append("UserID: ");
            builder.append(userId);
            builder.append("\n\n");
        }

        // The timestamp never goes into the map, so if all three pressures are 2047 and no pulse
        // or user ID is present, the map stays empty and nothing is stored, though the summary is
        // still logged.
        MeasurementRecord record = new MeasurementRecord(timeStamp, sData);
        if (sData.size() != 0)
            AppState.bleClient.addMeasurement(record);

        AppLog.logInfo(builder.toString());
    }

    @Override
    public final void onIndicateFailure(BleException bleError) {}
}
