// Stand-in for simple-stack-extensions' com.zhuinden.simplestackextensions.services.DefaultServiceProvider (not
// served here): a key that has services binds them into its own scope.
package com.zhuinden.simplestackextensions.services;

import com.zhuinden.simplestack.ScopeKey;
import com.zhuinden.simplestack.ScopedServices;
import com.zhuinden.simplestack.ServiceBinder;

public class DefaultServiceProvider implements ScopedServices {
    public interface HasServices extends ScopeKey {
        void bindServices(ServiceBinder serviceBinder);
    }

    @Override
    public void bindServices(ServiceBinder serviceBinder) {
        Object key = serviceBinder.getKey();
        if (key instanceof HasServices) {
            ((HasServices) key).bindServices(serviceBinder);
        }
    }
}
