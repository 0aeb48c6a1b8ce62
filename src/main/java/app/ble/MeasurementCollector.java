package app.ble;

import ppma.fhir.ResourceEnvelope;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * For each envelope, pairs it with the MAC in a Pair and then drops its observation
 * from the cache.
 */
public final class MeasurementCollector implements Consumer<ResourceEnvelope> {
    public final ArrayList collected;
    public final String macAddress;


    public MeasurementCollector(String macAddress, ArrayList collected) {
        this.collected = collected;
        this.macAddress = macAddress;
    }

    @Override
    public void accept(ResourceEnvelope resourceEnvelope) {
        kotlin.Pair<String, ResourceEnvelope> estimateCalc = new kotlin.Pair<>(this.macAddress, resourceEnvelope);
        collected.add(estimateCalc);
        // The id is parsed back into a UUID. An id that is not in UUID form throws
        // IllegalArgumentException.
        ObservationCache.removeObservation(UUID.fromString(resourceEnvelope.observation.id.toString()));
    }
}
