/*
 * Serves as a callback over id and name pairs, using only the id. Each id with a cached
 * observation has that observation taken out of ObservationCache and appended to the shared
 * devices list.
 */
package app.ble;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BiConsumer;

import ppma.fhir.ResourceEnvelope;

/**
 * Moves the pending entry of each visited id into the target list.
 */
public final class DeviceCollector implements BiConsumer<UUID, String> {

    public final ArrayList<ResourceEnvelope> devices;

    public DeviceCollector(ArrayList<ResourceEnvelope> devices) {
        this.devices = devices;
    }

    @Override
    public void accept(UUID uuid, String name) {
        ResourceEnvelope obs = ObservationCache.getObservation(uuid);
        if (obs != null) {
            // The entry is removed before it is added, so a repeated id adds nothing unless the
            // cache is filled again.
            ObservationCache.removeObservation(uuid);
            devices.add(obs);
        }
    }
}
