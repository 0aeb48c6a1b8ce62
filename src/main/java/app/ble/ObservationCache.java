/*
 * Persists observation envelopes, fetal observations and per-serial sync values in three private
 * SharedPreferences files, guarded by one static ReentrantLock. The static initializer opens the
 * files and sets `enabled` only if DeviceService.context is already set. While `enabled` is false,
 * the methods that check it return empty results or do nothing. Observations are keyed by UUID
 * string and stored as JSON text that is parsed back into ResourceEnvelope. Fetal entries are
 * removed by the id field of their JSON.
 */
package app.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import ppma.fhir.ResourceEnvelope;

public final class ObservationCache {
    public static boolean enabled;
    public static SharedPreferences observationPrefs;
    public static SharedPreferences dataPrefs;
    public static SharedPreferences fetalObservationPrefs;
    public static final ReentrantLock lock;

    static {
        // Runs once at class load, so a context set later does not enable the cache unless another
        // instance is constructed.
        new ObservationCache();
        lock = new ReentrantLock();
    }

    public ObservationCache(){
        AppLog.logInfo(DeviceService.context + " null");
        if (DeviceService.context != null){
            observationPrefs = DeviceService.context.getSharedPreferences("SDK_CACHE_OBSERVATION", Context.MODE_PRIVATE);
            dataPrefs = DeviceService.context.getSharedPreferences("SDK_CACHE_DATA", Context.MODE_PRIVATE);
            fetalObservationPrefs = DeviceService.context.getSharedPreferences("SDK_FETAL_OBSERVATION", Context.MODE_PRIVATE);
            enabled = true;
        }
    }

    /**
     * Parses each string as JSON and compares its id field. Strings that fail to parse are logged
     * and skipped, and a null `id` never matches.
     */
    public static boolean containsId(String id, HashSet<String> jsonStringSet) {
        for (String json : jsonStringSet) {
            try {
                JSONObject obj = new JSONObject(json);
                String objId = obj.optString("id", null);
                if (id != null && id.equals(objId)) {
                    return true;
                }
            } catch (JSONException e) {
                Log.w("PPMA_SDK", "Invalid JSON: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Parses every stored envelope just to count them.
     */
    public static synchronized int count() {
        return getAllObservations().size();
    }

    public static HashSet<String> getUniqueEntries() {
        HashSet<String> newRes = new HashSet<String>();
        if(enabled){
            lock.lock();
            try {
                for (Map.Entry<String, ?> entry : fetalObservationPrefs.getAll().entrySet()) {
                    // An entry is kept only when no already-kept JSON has an id equal to its key
                    // and its value text is longer than 40 characters. For example, a 30-character
                    // value is dropped. Identical strings also collapse in the set.
                    if(!containsId(entry.getKey(), newRes)){
                        if (String.valueOf(entry.getValue()).length() > 40){
                            newRes.add(String.valueOf(entry.getValue()));
                        }
                    }
                }
            }catch (Exception e){
                Log.e("PPMA_SDK", e.getMessage());
            }
            lock.unlock();
        }
        return newRes;
    }

    public static String getInstanceId() {
        if(enabled){
            return dataPrefs.getString("INSTANCE", "");
        }
        return "";
    }

    public static String getDataValue(String macId) {
        if(enabled){
            return dataPrefs.getString(macId, "");
        }
        return "";
    }


    public static ResourceEnvelope getObservation(UUID id) {
        lock.lock();
        String envAsJsonString;
        try {
            envAsJsonString = observationPrefs.getString(id.toString(), "");
        } finally {
            lock.unlock();
        }
        // An empty string marks a miss, so a stored empty value also returns null.
        if (!envAsJsonString.equals("")) {
            return new ResourceEnvelope(envAsJsonString);
        } else {
            return null;
        }
    }


    /**
     * If one entry fails to parse, the exception is logged, the loop stops, and the envelopes
     * built so far are returned.
     */
    public static synchronized ArrayList getAllObservations() {
        ArrayList collection = new ArrayList();
        if(enabled){
            lock.lock();
            try{
                for (Map.Entry<String, ?> entry : observationPrefs.getAll().entrySet()) {
                    String envellopeAsString = String.valueOf(entry.getValue());
                    collection.add(new ResourceEnvelope(envellopeAsString));
                }
            }catch (Exception e){
                Log.e("PPMA_SDK", e.getMessage());
            }
            lock.unlock();
        }
        return collection;
    }


    public static void removeFetalObservation(String resource) {
        if(enabled){
            lock.lock();
            try{
                SharedPreferences.Editor editor = fetalObservationPrefs.edit();
                // `resource` must be JSON with an id field; without one getString throws, which is
                // logged and nothing is removed.
                JSONObject obj = new JSONObject(resource);
                String id = obj.getString("id");
                editor.remove(id);
                editor.apply();
            }catch (Exception e){
                Log.e("PPMA_SDK", e.getMessage());
            }
            lock.unlock();
        }
    }

    public synchronized static void removeObservation(UUID id) {
        if(enabled){
            lock.lock();
            try {
                SharedPreferences.Editor editor = observationPrefs.edit();
                editor.remove(id.toString());
                // apply only queues the write, so this returns before the change reaches disk.
                editor.apply();
            }catch (Exception e){
                Log.e("PPMA_SDK", e.getMessage());
            }
            lock.unlock();
        }
    }

}
