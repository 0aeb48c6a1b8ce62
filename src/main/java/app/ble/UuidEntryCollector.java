package app.ble;

import ppma.fhir.ResourceEnvelope;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * For each id, takes the cached envelope out of the cache and pairs it with the serial in an
 * Pair.
 */
public final class UuidEntryCollector implements BiConsumer<UUID, String> {
    public final ArrayList collected;


    public UuidEntryCollector(ArrayList collected) {
        this.collected = collected;
    }

    @Override
    public void accept(UUID ruuid, String serialNumber) {
        ResourceEnvelope resourceEnvelope = ObservationCache.getObservation(ruuid);
        // Ids with no cached envelope are skipped.
        if (resourceEnvelope != null) {
            // The envelope is removed from the cache before it is added to collected. The removal
            // is written asynchronously via apply.
            ObservationCache.removeObservation(ruuid);
            kotlin.Pair<String, ResourceEnvelope> estimateCalc = new kotlin.Pair<>(serialNumber, resourceEnvelope);
            collected.add(estimateCalc);
        }
    }
}
