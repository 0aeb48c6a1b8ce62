/*
 * Wraps an integer-keyed map of ResolvedContext values. It is built from a LinkedHashMap, so
 * iteration follows insertion order.
 */
package descriptors;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContextMap {
    public final Map<Integer, ResolvedContext> entries;
    
    public ContextMap(LinkedHashMap<Integer, ResolvedContext> entries) {
        super();
        this.entries = entries;
    }
}
