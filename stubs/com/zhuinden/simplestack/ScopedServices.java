// Stand-in for simple-stack's com.zhuinden.simplestack.ScopedServices (not served here): fills the scope of a
// key when the key enters the history.
package com.zhuinden.simplestack;

public interface ScopedServices {
    void bindServices(ServiceBinder serviceBinder);
}
