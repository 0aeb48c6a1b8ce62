/*
 * Adds one Coding per JSON element to the CodeableConcept given at construction.
 * CodeableConcept(JsonNode) passes this reader to forEachRemaining over the "coding" elements, so
 * the codings list keeps the JSON array order.
 */
package ppma.fhir;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.function.Consumer;

public final class CodingReader implements Consumer {
    public final ResourceEnvelope.CodeableConcept codeable;

    @Override
    public final void accept(Object obj) {
        JsonNode item = (JsonNode) obj;
        ResourceEnvelope.CodeableConcept codeableConcept = this.codeable;
        ResourceEnvelope.Coding coding = new ResourceEnvelope.Coding(item);
        codeableConcept.codings.add(coding);
    }

    public CodingReader(ResourceEnvelope.CodeableConcept codeableConcept) {
        this.codeable = codeableConcept;
    }
}
