/*
 * Handles each decoded monitor packet. It records toco and heart-rate samples stamped with
 * TimeUtil.elapsedTime, reports Toco and HeartRate to the listener, updates the BPM vital and adds
 * a MeasurementRecord to the BLE store. Once recording is on and elapsed time exceeds 10.0, it
 * posts a record to the test endpoint and tears down audio and BLE. It also fills batteryLevel
 * from the first packet while it is unset.
 */
package app.ble;

import android.util.Log;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

import app.audio.AudioPipeline;
import app.audio.PacketListener;
import ppma.fhir.RecordJson;
import ppma.fhir.Sample;
import measurement.MeasurementRecord;
import framing.Reading;

/**
 * Сервис работы с входными данными
 * <p>
 * Обрабатывает пакеты с монитора: токо, ЧСС и заряд батареи
 */
public final class VitalsListener implements PacketListener {
    @Override
    public void onPacket(Reading packet) {
        // This block only logs the minutes since startTime; the value drives nothing else.
        if (SessionState.startTime != null) {
            try {
                Date Now = new Date();
                Date Start = SessionState.timestampFormat.parse(SessionState.startTime);
                long differenceTime = Now.getTime() - Start.getTime();
                // For example, 3,780,000 ms is 63 minutes, which is logged as 3.
                int minutes = (int) (differenceTime / 60000L % 60L);
                Log.i("MONITOR_SDK", Now + " " + Start + " time");
                Log.i("MONITOR_SDK", "DifferenceTime: " + minutes + " 0");
            } catch (ParseException parseException) {
                throw new RuntimeException(parseException);
            }
        }

        SessionState.tocoSamples.add(new Sample(packet.signedValue, TimeUtil.elapsedTime()));
        AppLog.logInfo(TimeUtil.elapsedTime().toString() + " : TIME");
        SessionState.callback.onValue(SessionState.deviceKey, "Toco", packet.signedValue);
        // BPM is primaryValue when positive, else secondaryValue; the HeartRate report below makes
        // the same choice.
        SessionState.currentVitals.put("BPM", new Sample(packet.primaryValue > 0 ? packet.primaryValue : packet.secondaryValue, TimeUtil.elapsedTime()));
        SessionState.bleClient.addMeasurement(new MeasurementRecord(new Date(), SessionState.currentVitals));
        // recording is not cleared here, so every later packet that still arrives repeats the post
        // and the teardown.
        if (SessionState.recording && TimeUtil.elapsedTime() > 10.0D) {
            {
                int note = (int) RecordJson.average(SessionState.tocoSamples);
                // 10 is the same no-toco value that flushObservations uses; with no heart-rate
                // samples as well, only a NoDataSend status is reported.
                if (SessionState.heartRateSamples.size() != 0 || note != 10) {
                    String json = RecordJson.toJson(SessionState.sessionId, SessionState.heartRateSamples, SessionState.tocoSamples, SessionState.modelNumber, SessionState.serialNumber, SessionState.startTime, TimeUtil.formatDate(new Date()), SessionState.batteryLevel, SessionState.timeSamples);
                    // Passing true sends to the test endpoint, not the data endpoint.
                    DeviceService.postObservation(json, true);
                } else {
                    SessionState.callback.onStatus(SendResult.NoDataSend, "Heart rate and toco not managment");
                }

                AudioPipeline pipeline = SessionState.audioRecorder;
                pipeline.stopProcessing();
                pipeline.releasePlayback();
                DeviceService2.autoConnect = false;
                DeviceService2.bleManager.disconnect(SessionState.bleConnection);
            }
        }

        // batteryLevel starts at -1, so this runs on the first packet; if the stored value is
        // negative again, the next packet overwrites it.
        if (SessionState.batteryLevel < 0) {
            SessionState.batteryLevel = packet.statusBits;
            SessionState.bleClient.values.put("BatteryLevel", (int) SessionState.batteryLevel);
        }

        SessionState.callback.onValue(SessionState.deviceKey, "HeartRate", packet.primaryValue > 0 ? packet.primaryValue : packet.secondaryValue);
        // Only a positive primaryValue becomes a heart-rate sample; the secondaryValue fallback is
        // reported but not stored.
        if (packet.primaryValue > 0) {
            SessionState.heartRateSamples.add(new Sample(packet.primaryValue, TimeUtil.elapsedTime()));
        }

    }

    @Override
    public void stop() {
    }
}
