// Stand-in for simple-stack's com.zhuinden.simplestack.GlobalServices (not served here): services that every key
// of a back stack can look up, whatever is in its history.
package com.zhuinden.simplestack;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GlobalServices {
    private final Map<String, Object> services;

    private GlobalServices(Map<String, Object> services) {
        this.services = services;
    }

    public static Builder builder() {
        return new Builder();
    }

    boolean hasService(String serviceTag) {
        return services.containsKey(serviceTag);
    }

    Object getService(String serviceTag) {
        return services.get(serviceTag);
    }

    public static final class Builder {
        private final Map<String, Object> services = new LinkedHashMap<>();

        public Builder addService(String serviceTag, Object service) {
            services.put(serviceTag, service);
            return this;
        }

        public GlobalServices build() {
            return new GlobalServices(new LinkedHashMap<>(services));
        }
    }
}
