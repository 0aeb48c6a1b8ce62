package app.provider;

/**
 * Provider that creates a new TimeoutInterceptor on each call.
 */
public final class ServiceFactory implements javax.inject.Provider<TimeoutInterceptor> {

    /**
     * Holds the shared instance.
     */
    public static final class InstanceHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    @Override
    public TimeoutInterceptor get() {
        // Returns a new interceptor on every call; only the factory instance is shared.
        return new TimeoutInterceptor();
    }
}
