// Stand-in for simple-stack's com.zhuinden.simplestack.ServiceBinder (not served here): adds services to the
// scope of one key.
package com.zhuinden.simplestack;

import java.util.Map;

public final class ServiceBinder {
    private final Object key;
    private final String scopeTag;
    private final Map<String, Object> services;

    ServiceBinder(Object key, String scopeTag, Map<String, Object> services) {
        this.key = key;
        this.scopeTag = scopeTag;
        this.services = services;
    }

    @SuppressWarnings("unchecked")
    public <T> T getKey() {
        return (T) key;
    }

    public String getScopeTag() {
        return scopeTag;
    }

    public ServiceBinder addService(String serviceTag, Object service) {
        services.put(serviceTag, service);
        return this;
    }
}
