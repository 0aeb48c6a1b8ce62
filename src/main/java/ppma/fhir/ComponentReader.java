/*
 * Appends one Component per JSON element to the components list of the Observation given at
 * construction. Observation(JsonNode) feeds it the "component" elements, so the list order matches
 * the JSON array order.
 */
package ppma.fhir;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.function.Consumer;

public final class ComponentReader implements Consumer {
    public final ResourceEnvelope.Observation observation;

    @Override
    public final void accept(Object obj) {
        JsonNode item = (JsonNode) obj;
        ResourceEnvelope.Observation observation = this.observation;
        ResourceEnvelope.Component component = new ResourceEnvelope.Component(item);
        observation.components.add(component);
    }

    public ComponentReader(ResourceEnvelope.Observation observation) {
        this.observation = observation;
    }
}
