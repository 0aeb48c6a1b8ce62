/*
 * Holds resource envelopes and renders them as a JSON Bundle object.
 */
package ppma.fhir;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serialises entries as a JSON array through each envelope's toString, and the given list is kept,
 * not copied.
 */
public final class FhirBundle {

    public List<ResourceEnvelope> entries;

    public FhirBundle(ArrayList entries) {
        UUID.randomUUID();
        this.entries = new ArrayList<>();
        this.entries = entries;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"resourceType\":\"Bundle\",\"entry\":");
        // The list's toString adds the brackets and the comma-space separators. Entries printing
        // {"a":1} and {"b":2} give {"resourceType":"Bundle","entry":[{"a":1}, {"b":2}]}, and an
        // empty list gives an empty array.
        stringBuilder.append(this.entries);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
