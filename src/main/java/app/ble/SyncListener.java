/*
 * Callback interface through which BLE and sync code report connection events, values keyed by
 * device and name, send results, collected samples and batches, errors and completion.
 */
package app.ble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;


import ppma.fhir.ResourceEnvelope;

public interface SyncListener {

    void onEvent(String name, ConnectionState state);
    void onValue(String name, String key, Object value);
    void onResult(SendResult result, int i, String body);
    void onDeviceNames(HashMap<UUID, String> deviceNames);
    void onStatus(SendResult result, String info);
    void onSamplesReady(ArrayList<kotlin.Pair<String, ResourceEnvelope>> samples);
    void onBatch(ArrayList<ResourceEnvelope> payloads);
    void onError(String code, Exception ex);
    void onFinished();
}
