/*
 * Creates a new FlowHolder on every get(), so each call yields a separate state flow.
 * FlowHolderModule exposes one shared provider instance.
 */
package app.ecg.result;

import javax.inject.Provider;

public final class FlowHolderProvider implements Provider {
    @Override
    public final Object get() {
        return new FlowHolder();
    }
    
    // Shared instance of the provider
    public static final class FlowHolderModule {
        public static final FlowHolderProvider INSTANCE = new FlowHolderProvider();
    }
    
    public FlowHolderProvider() {
        super();
    }
}
