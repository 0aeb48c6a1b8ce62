/*
 * Serializes one recording into a JSON string. FHR and toco samples become arrays of key/value
 * objects, movement values become a plain number array, and id, model, serial number, times and
 * start battery level sit beside them. The toco array stays empty when the integer mean of the
 * toco weights is exactly 10. A JSONException makes the result an empty string.
 */
package ppma.fhir;

import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordJson {
    public static String toJson(UUID id, ArrayList fhrSamples, ArrayList tocoSamples, String model, String serialNumber, String startTime, String finishTime, byte battLevelStart, ArrayList moveDetects) {
        JSONObject json = new JSONObject();
        JSONArray fhrData = new JSONArray();
        JSONArray tocoData = new JSONArray();
        JSONArray moveDetect = new JSONArray();
        try {
            // average divides by the list size, so it is only called on a non-empty list. An empty
            // list counts as 0 and gives an empty tocoData array.
            int avTocoValue = tocoSamples.isEmpty() ? 0 : average(tocoSamples);
            // The mean is truncated by integer division. For example, weights 10, 10 and 11 sum to
            // 31, and 31 / 3 is 10, so those samples are skipped too.
            if (avTocoValue == 10) {
                Log.i("PPMA_SDK", "Toco not managment");
            } else if (avTocoValue != 10) {
                for (Sample tocoSample : (ArrayList<Sample>) tocoSamples) {
                    JSONObject jsonTocoSample = new JSONObject();
                    // Each object carries the sample's value under "key" and its weight under
                    // "value". The FHR loop below uses the same layout.
                    jsonTocoSample.put("key", tocoSample.value);
                    jsonTocoSample.put("value", tocoSample.weight);
                    tocoData.put(jsonTocoSample);
                }
            }
            for (Sample fhrSample : (ArrayList<Sample>) fhrSamples) {
                JSONObject jsonFhrSample = new JSONObject();
                jsonFhrSample.put("key", fhrSample.value);
                jsonFhrSample.put("value", fhrSample.weight);
                fhrData.put(jsonFhrSample);
            }
            for (Double mov : (ArrayList<Double>) moveDetects) {
                moveDetect.put(mov);
            }
            json.put("id", id);
            json.put("model", model);
            json.put("serialNumber", serialNumber);
            json.put("startTime", startTime);
            json.put("finishTime", finishTime);
            json.put("battLevelStart", battLevelStart);
            json.put("fhrData", fhrData);
            json.put("tocoData", tocoData);
            json.put("moveDetect", moveDetect);
            // removes every backslash from the serialized JSON
            return json.toString().replaceAll("\\\\", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sums the weight of every Sample through ValueSummer and returns the truncated integer mean.
     * An empty list throws ArithmeticException.
     */
    public static int average(ArrayList array) {
        AtomicInteger total = new AtomicInteger();
        array.forEach(new ValueSummer(total));
        int total2 = total.intValue();
        return total2 / array.size();
    }
}
