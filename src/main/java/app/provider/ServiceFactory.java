package app.provider;

/**
 * Provider that creates a new TimeoutInterceptor on each call.
 */
public final class ServiceFactory implements wj.a_2 {

    /**
     * Holds the shared instance.
     */
    public static final class InstanceHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    @Override
    public Object get() {
        // Returns a new interceptor on every call; only the factory instance is shared.
        return new TimeoutInterceptor();
    }
}
